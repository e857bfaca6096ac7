/*
 * Defines the actions an email login screen sends to its presenter: login, password-reset
 * confirmation and resending the activation email.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.model.EmailLoginFormModel;
import com.galreria.mvp.presenter.base.BasePresenter;

public interface EmailLoginPresenter extends BasePresenter {

    void onPasswordResetConfirmed(String email);

    void onResentEmailActivationClicked(String email);

    void onClickLoginButton(EmailLoginFormModel model);

}
