package com.galreria.mvp.view;

import com.galreria.mvp.view.base.ProgressView;

/**
 * Email change screen with a verification section: each part has its own button state, errors
 * switch on and off by flag, and separate messages cover update, verification and resend.
 */
public interface UpdateEmailView extends ProgressView {

    void showEmail(String email);

    /**
     * Error methods take a visibility flag, so the same call also hides them.
     */
    void showInvalidEmailError(boolean visible);

    void showGenericErrorMessage();

    void showEmailTakenError(boolean visible);

    void showVerificationFailedError(boolean visible);

    void showEmailUpdateSuccessMessage();

    void showVerificationSuccessMessage();

    void hideKeyboard();

    void showVerification(boolean visible);

    void enableEmailSubmitButton(boolean enabled);

    void enableEmailVerifyButton(boolean enabled);

    void showVerificationFailedDialog();

    void showVerificationResendDialog();

    void showVerificationResendSuccessMessage();
}
