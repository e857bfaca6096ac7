package com.galreria.mvp.view;

import com.galreria.mvp.model.TripSendOfferForm;
import com.galreria.mvp.model.TripSendOfferViewModel;
import com.galreria.mvp.view.base.ProgressView;

/**
 * Offer form for a trip with progress: screen model and form data, date, time and duration
 * pickers, submit state, and dialogs for an active booking or inactive guide.
 */
public interface TripSendOfferView extends ProgressView {


    void showSendOffer(TripSendOfferViewModel tripSendOfferModel);

    void showOfferCreatedSuccessMessage();

    void showLocationMismatchError();

    /**
     * Pickers receive the current form.
     */
    void showDatePicker(TripSendOfferForm formViewModel);

    void showDurationPicker(TripSendOfferForm formViewModel);

    void showTimePicker(TripSendOfferForm formViewModel);

    void enableSubmitButton(boolean enabled);

    void showActiveBookingExistsDialog(String travellerName);

    void showGuideNotActiveDialog();

    void showFormData(TripSendOfferForm formViewModel);

    void showMessageWarning(boolean show);
}
