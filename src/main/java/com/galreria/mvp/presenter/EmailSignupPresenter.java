/*
 * Defines the actions an email signup screen sends to its presenter: navigation to login, dialog
 * results and form confirmation.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.model.EmailSignupFormModel;
import com.galreria.mvp.presenter.base.BasePresenter;

public interface EmailSignupPresenter extends BasePresenter {

    void onLoginClicked();

    void onEmailExistDialogLoginClicked();

    void onEmailSignupSuccessDialogDismiss();

    void onConfirmButtonClicked(EmailSignupFormModel model);

}
