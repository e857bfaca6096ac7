package com.galreria.mvp.view;

import androidx.annotation.NonNull;

/**
 * Phone number change screen with a verification section: dial code and its selection dialog,
 * separate indicators for loading, saving, resending and verifying, and enable flags for save and
 * verify buttons.
 */
public interface UpdatePhoneNumberView {

    void focusVerificationCodeView();

    void showPhoneNumber(String phoneNumber);

    void showVerification(boolean show);

    /**
     * message must be non-null per the annotation.
     */
    void showMessage(@NonNull String message);

    void enableVerificationButton(boolean enabled);

    void enableSaveButton(boolean enabled);

    void savingPhoneNumber(boolean show);

    void showLoadingProgress(boolean show);

    void resendingVerificationCode(boolean show);

    void showSavingVerificationCode(boolean show);

    void showDialCode(String dialCode);

    void showDialCodeSelectionDialog();
}
