/*
 * Callbacks the phone settings screen sends to its presenter: editing the number, dial code and
 * code, saving, verifying, resending, and reloading when the user loads.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface UpdatePhoneNumberPresenter extends BasePresenter {
    void onVerificationButtonClicked();

    void onResendButtonClicked();

    void onPhoneNumberChanged(CharSequence s);

    void onVerificationCodeChanged(CharSequence s);

    void onDialCodeSelected(String dialCode);

    void onSaveButtonClicked();

    void onDialCodeButtonClicked();

    void onUserLoadedEvent();
}
