/*
 * Actions the card screen forwards to its presenter. Attach and detach come from BasePresenter.
 */
package com.galreria.payments;

import adyen.com.adyenpaysdk.pojo.CardPaymentData;

import androidx.annotation.NonNull;

import com.galreria.mvp.presenter.base.BasePresenter;

interface NewCardPresenter extends BasePresenter {

    void onPayClicked(@NonNull CardPaymentData cardPaymentData);

    void onCVVHelpClicked();

    void onPaymentSuccessDialogClicked();
}
