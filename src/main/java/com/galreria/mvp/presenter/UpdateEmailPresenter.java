/*
 * Callbacks the email settings screen sends to its presenter: editing and submitting an address,
 * entering and verifying a code, and requesting a resend.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface UpdateEmailPresenter extends BasePresenter {
    void onEmailUpdateClicked(String email);

    void onVerificationCodeChanged(String verificationCode);

    void onEmailVerifyClicked(String email);

    void onVerificationCodeResendSubmit();

    void onResendButtonClicked(String email);

    void onEmailTextChanged(String email);
}
