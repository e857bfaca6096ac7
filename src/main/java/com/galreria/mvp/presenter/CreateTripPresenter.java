/*
 * Declares the trip-creation screen callbacks: clicks that open pickers, the values they return,
 * submission, and the success dialog's dismissal.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PreferredSex;
import com.galreria.mvp.presenter.base.BasePresenter;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;

import java.util.Date;
import java.util.List;

public interface CreateTripPresenter extends BasePresenter {
    void onSubmitClicked();

    void onLocationClicked();

    void onDateFromClicked();

    void onDateToClicked();

    void onNumberOfPeopleClicked();

    void onPreferredLocalsClicked();

    void onDateFromSelected(Date date);

    void onDateToSelected(Date date);

    void onNumberOfPeopleSelected(NumberOfPeople numberOfPeople);

    void onLocalTypesSelected(List<PreferredSex> preferredSexList);

    /**
     * The implementation may reject the place with an error instead of storing it in the form.
     */
    void onPlaceSelected(AutocompletePlaceDetails place);

    void onTripCreatedDialogDismissed();
}
