package com.galreria.mvp.view;

import com.galreria.mvp.model.CreateTripForm;
import com.galreria.mvp.view.base.ProgressView;

/**
 * Trip creation form screen with progress: shows the form, errors, a success dialog, and one
 * selection screen per field.
 */
public interface CreateTripView extends ProgressView {

    void showForm(CreateTripForm createTripForm);

    void showFormError();

    void showError(String errorMessage);

    void showTripCreatedSuccessDialog();

    /**
     * Each selection method receives the whole current form.
     */
    void showLocationSelection(CreateTripForm createTripForm);

    void showPreferredLocalsSelection(CreateTripForm createTripForm);

    void showNumberOfPeopleSelection(CreateTripForm createTripForm);

    void showDateFromSelection(CreateTripForm createTripForm);

    void showDateToSelection(CreateTripForm createTripForm);

    void showTripToHomeLocationError();
}
