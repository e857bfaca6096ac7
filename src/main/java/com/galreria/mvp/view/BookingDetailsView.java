/*
 * Booking details screen: progress, content, the booking model, a reply input with its error, and
 * cancel, decline and report dialogs.
 */
package com.galreria.mvp.view;

import com.galreria.mvp.model.BookingDetailsViewModel;

import rx.Observable;

public interface BookingDetailsView {

    void showProgress(boolean show);

    void showBookingDetails(BookingDetailsViewModel booking);

    void showContent(boolean show);

    void showOfferReplyInput(boolean show);

    /**
     * Reply text comes back as an Observable for the presenter to subscribe to.
     */
    Observable<String> getReplyInput();

    void showInputError(boolean show);

    void showCancelDialog();

    void showReportDialog();

    void showError(String message);

    void showDeclineDialog(String traveller);

    void showReportSuccess();
}
