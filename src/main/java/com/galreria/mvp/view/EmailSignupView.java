package com.galreria.mvp.view;

/**
 * Email signup screen: progress, field errors, and dialogs for success and an email already in
 * use.
 */
public interface EmailSignupView {

    void showProgress(boolean show);

    void showInvalidNameError();

    void showInvalidEmailError();

    void showFormDataError();

    void showEmptyFieldsError();

    void showEmailSignupSuccessDialog(String email);

    void showEmailExistsDialog();
}
