/*
 * Manages adding and verifying the account phone number. The model holds the dial code, number and
 * verification code as the user edits them, while currentPhoneNumber holds the last phone the
 * server returned; comparing the two decides whether the verification section shows. Loading,
 * saving, verifying and resending each make one API call on the UI scheduler with their own
 * progress indicator, and failures go to onRxError plus a short message. A saved phone and a
 * successful verification are posted on the application bus.
 */
package com.galreria.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galreria.MainApplication;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.AddPhoneRequestBody;
import com.galreria.api.entity.CountryCode;
import com.galreria.api.entity.PhoneSettings;
import com.galreria.api.entity.User;
import com.galreria.api.entity.VerifyPhoneNumberParams;
import com.galreria.event.PhoneVerifiedEvent;
import com.galreria.mvp.model.UpdatePhoneNumberViewModel;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.UpdatePhoneNumberView;
import com.galreria.session.UserSession;
import com.galreria.util.CountryUtils;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

public class UpdatePhoneNumberPresenterImpl extends AbsBasePresenter implements UpdatePhoneNumberPresenter {
    private final UpdatePhoneNumberView view;
    private final UserSession userSession;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final RxSchedulers rxSchedulers;
    /**
     * Editable state that the save and verify requests are built from.
     */
    private final UpdatePhoneNumberViewModel model;

    /**
     * Last phone returned by the server; null until loaded or when the account has none.
     */
    private PhoneSettings currentPhoneNumber;
    private Navigation navigation;

    public UpdatePhoneNumberPresenterImpl(
            UpdatePhoneNumberView view,
            UserSession userSession,
            GalreRiaApiV1 galreRiaApiV1,
            RxSchedulers rxSchedulers,
            Navigation navigation) {
        model = new UpdatePhoneNumberViewModel();
        this.view = view;
        this.userSession = userSession;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
    }

    @Override
    public void onAttach() {
        super.onAttach();

        loadPhoneNumber();
        // loadPhoneNumber only subscribes here; the default dial code is set right away, and the
        // loaded phone fields reach the model through onPhoneUpdate when the response arrives.
        model.setDialCode(getDefaultDialCode());
    }

    private void loadPhoneNumber() {
        add(galreRiaApiV1.getProfileSettings(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showLoadingProgress(true))
                .doAfterTerminate(() -> {
                    view.showLoadingProgress(false);

                    // Runs after success or failure; after a failure it uses whatever phone was
                    // loaded before, and does nothing when none is known.
                    if (currentPhoneNumber != null) {
                        view.showVerification(!currentPhoneNumber.isVerified());
                    }
                })
                .subscribe(settings -> {
                    onPhoneUpdate(settings.getPhone());
                }, e -> {
                    onRxError(e);
                    view.showMessage("Failed to load phone number.");
                }));

    }

    @NonNull
    private String getDefaultDialCode() {
        final CountryUtils countryUtils = MainApplication.countryUtils;

        final User user = userSession.getUser();

        // The user's location country code picks the dial code; if the user, location or matching
        // country is missing, the first entry of the country list is used, so that list must not
        // be empty.
        if (user != null && user.getLocation() != null) {
            CountryCode country = countryUtils.getCountry(user.getLocation().getCountryCode());
            if (country != null)
                return country.getDialCode();
        }

        return countryUtils.getCountryCodes().get(0).getDialCode();
    }

    private void onPhoneUpdate(@Nullable PhoneSettings phone) {
        currentPhoneNumber = phone;

        // The model receives the fields even when phone is null; only the view update is skipped.
        model.setPhoneFields(phone);

        if (phone == null)
            return;

        showPhone(phone);
    }

    private boolean sameAsCurrentPhone() {
        // True only when a loaded phone with fields exists and both the model's dial code and
        // number equal its fields; TextUtils.equals counts two nulls as equal. With +44 and
        // 7700900 stored and entered this is true, and selecting +1 makes it false.
        return currentPhoneNumber != null
                && currentPhoneNumber.getPhoneFields() != null
                && TextUtils.equals(model.getDialCode(), currentPhoneNumber.getPhoneFields().getCode())
                && TextUtils.equals(model.getPhoneNumber(), currentPhoneNumber.getPhoneFields().getNumber());
    }

    private void showPhone(@NonNull PhoneSettings phone) {
        final PhoneSettings.PhoneFields phoneFields = phone.getPhoneFields();
        view.showVerification(!phone.isVerified());
        // Refreshes the verify button from the code already held in the model.
        enableVerificationButton();

        if (phoneFields != null) {
            view.showDialCode(phoneFields.getCode());
            view.showPhoneNumber(phoneFields.getNumber());
        }

    }

    @Override
    public void onSaveButtonClicked() {
        final String countryDialCode = model.getDialCode();
        final String phoneNumber = model.getPhoneNumber();

        // The request uses the model's values, not the stored phone.
        final AddPhoneRequestBody body = new AddPhoneRequestBody(countryDialCode, phoneNumber);
        add(galreRiaApiV1.addPhoneNumber(userSession.getUserId(), body)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.savingPhoneNumber(true))
                .doAfterTerminate(() -> view.savingPhoneNumber(false))
                .subscribe(settings -> {
                    final PhoneSettings phone = settings.getPhone();
                    onPhoneUpdate(phone);

                    // The returned PhoneSettings itself is posted on the bus.
                    MainApplication.bus.post(phone);

                    // A verified phone closes the screen; an unverified one moves focus to the
                    // code field.
                    if (phone.isVerified()) {
                        navigation.goBack();
                    } else {
                        view.focusVerificationCodeView();
                    }
                }, e -> {
                    onRxError(e);
                    view.showMessage("Failed to save new phone number");
                }));

    }

    @Override
    public void onVerificationButtonClicked() {
        final VerifyPhoneNumberParams request = new VerifyPhoneNumberParams(model.getVerificationCode());
        add(galreRiaApiV1.verifyPhoneNumber(userSession.getUserId(), request)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showSavingVerificationCode(true))
                .doAfterTerminate(() -> view.showSavingVerificationCode(false))
                .subscribe(response -> {
                    view.showMessage("Phone number is verified");
                    // Other bus subscribers learn of the verification before the screen closes.
                    MainApplication.bus.post(new PhoneVerifiedEvent());
                    navigation.goBack();
                }, (Throwable e) -> {
                    onRxError(e);
                    view.showMessage("Failed to save new phone number");
                }));
    }

    @Override
    public void onResendButtonClicked() {
        add(galreRiaApiV1.resendPhoneVerificationCode(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.resendingVerificationCode(true))
                .doAfterTerminate(() -> view.resendingVerificationCode(false))
                .subscribe(response -> {
                    // Reloading refreshes currentPhoneNumber and the verification section after a
                    // resend.
                    loadPhoneNumber();
                }, e -> {
                    onRxError(e);
                    view.showMessage("Failed to resend phone verification code.");
                }));
    }

    @Override
    public void onPhoneNumberChanged(@NonNull CharSequence s) {
        model.setPhoneNumber(s.toString());
        // The verification section shows only while the entered number matches a stored phone that
        // is unverified.
        view.showVerification(shouldVerifyPhoneNumber());
        // Save is enabled from six characters: 12345 keeps it disabled, 123456 enables it.
        view.enableSaveButton(s.length() > 5);
    }

    private boolean shouldVerifyPhoneNumber() {
        // sameAsCurrentPhone runs first and ensures currentPhoneNumber is non-null before
        // isVerified is called.
        return sameAsCurrentPhone() && !currentPhoneNumber.isVerified();
    }

    @Override
    public void onDialCodeSelected(String selectedDialCode) {
        view.showDialCode(selectedDialCode);
        // The model is updated before the check below, because shouldVerifyPhoneNumber reads the
        // dial code from the model.
        model.setDialCode(selectedDialCode);

        view.showVerification(shouldVerifyPhoneNumber());
    }

    @Override
    public void onVerificationCodeChanged(CharSequence s) {
        model.setVerificationCode(s.toString());
        enableVerificationButton();
    }

    private void enableVerificationButton() {
        final String code = model.getVerificationCode();
        // At least four characters are needed: 123 keeps the button disabled and 1234 enables it;
        // a null code also disables it.
        view.enableVerificationButton(code != null && code.length() > 3);
    }

    @Override
    public void onUserLoadedEvent() {
        loadPhoneNumber();
    }

    @Override
    public void onDialCodeButtonClicked() {
        view.showDialCodeSelectionDialog();
    }
}
