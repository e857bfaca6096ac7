/*
 * Declares the actions the booking details screen forwards to its presenter. These are the cancel,
 * pay and report-flag clicks, replying to or skipping an offer, taps on the avatars, and answers
 * in the confirm, report, cancellation, decline and pending-request dialogs. Activity results are
 * passed through as well.
 */
package com.galreria.mvp.presenter;

import android.content.Intent;

import com.galreria.mvp.presenter.base.BasePresenter;

/**
 * Manages business logic of the booking details screen.
 */
public interface BookingDetailsPresenter extends BasePresenter {
    void onCancelButtonClicked();

    void onPayClicked();

    void onOfferReplyClicked();

    void onOfferSkipClicked();

    void onMessageAvatarClick();

    void onToolbarAvatarClick();

    void onReportFlagClicked();

    void onConfirmNoClicked();

    void onConfirmYesClicked();

    void onReportDialogSendClicked();

    void onCancellationConfirm();

    void onDeclineDialogDeclineClick();

    void onDeclineDialogChangeTimeClicked();

    void onOfferReplySend(String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPendingRequestYesClicked();

    void onPendingRequestNoClicked();
}
