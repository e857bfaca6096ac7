package com.galreria.mvp.view;

/**
 * Email login screen: progress, validation and credential errors, a password reminder dialog, and
 * messages naming the email.
 */
public interface EmailLoginView {

    void showProgress(boolean show);

    void showInvalidEmailError();

    void showEmailSentSnackbar(String email);

    void showIncorrectEmailOrPasswordError();

    void showInvalidPostDataError();

    void showPasswordReminderDialog();

    void showEmptyFieldsError();

    void showEmailNotConfirmedDialog(String email);
}
