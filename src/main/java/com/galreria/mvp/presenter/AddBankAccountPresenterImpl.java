/*
 * Drives the new bank account form. Each text or country callback writes its value into the shared
 * BankAccountForm and at once shows that field's validation result, so errors update while the
 * user edits. On submit, an invalid form refreshes every field's error and stops. A valid form is
 * converted to user info and sent to the API for the session's user. Saving progress is shown
 * during the request; success navigates back and failure shows a message.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.mvp.model.BankAccountForm;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.AddBankAccountView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

public class AddBankAccountPresenterImpl extends AbsBasePresenter implements AddBankAccountPresenter {

    AddBankAccountView view;
    Navigation         navigation;
    GalreRiaApiV1    api;
    UserSession        userSession;
    RxSchedulers       rxSchedulers;

    /**
     * Single state shared by all callbacks and submit, so submit always validates and sends the
     * latest values set by the callbacks.
     */
    BankAccountForm form;

    public AddBankAccountPresenterImpl(GalreRiaApiV1 api,
                                   UserSession userSession,
                                   RxSchedulers rxSchedulers,
                                   AddBankAccountView view,
                                   Navigation navigation,
                                   BankAccountForm form) {
        this.api = api;
        this.userSession = userSession;
        this.rxSchedulers = rxSchedulers;
        this.view = view;
        this.navigation = navigation;
        this.form = form;
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSubmitClicked() {
        // Returns before any network call when the form is invalid; validate has already pushed
        // every field's error to the view.
        if (!validate()) return;

        // Observed on the UI scheduler because both outcomes touch the view; progress is turned on
        // at subscribe and off after success or error alike.
        add(api.addBankAccount(userSession.getUserId(), form.toUserInfo())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showSavingProgress(true))
                .doAfterTerminate(() -> view.showSavingProgress(false))
                .subscribe(response -> {
                    navigation.goBack();
                }, error -> {
                    // The error goes to the base handler first, then a message is shown; the
                    // screen stays open so the user can submit again.
                    onRxError(error);
                    view.showMessage("Failed to save new bank account.");
                }));
    }

    /**
     * Refreshes the error on all twelve fields, including ones the user never edited, because
     * otherwise a field's error only appears from its own callback.
     */
    private boolean validate() {
        if (!form.isValid()) {
            view.showBillingFullNameError(form.validateBillingFullName());
            view.showBillingAddress1Error(form.validateBillingAddress1());
            view.showBillingAddress2Error(form.validateBillingAddress2());
            view.showBillingCityError(form.validateBillingCity());
            view.showBillingPostalCodeError(form.validateBillingPostalCode());
            view.showBillingCountryError(form.validateBillingCountry());
            view.showFullNameError(form.validateFullName());
            view.showBankNameError(form.validateBankName());
            view.showBankAddressError(form.validateBankAddress());
            view.showBankCountryError(form.validateBankCountry());
            view.showAccountNumberError(form.validateInternationalBankAccountNumber());
            view.showSwiftBicError(form.validateSwiftBic());
            return false;
        }

        return true;
    }

    @Override
    public void onBillingFullNameTextChanged(CharSequence text) {
        // Callers must pass non-null text because toString is called on it; every text callback
        // below follows this same set-then-validate order.
        form.setBillingFullName(text.toString());
        view.showBillingFullNameError(form.validateBillingFullName());
    }

    @Override
    public void onBillingAddress1TextChanged(CharSequence text) {
        form.setBillingAddress1(text.toString());
        view.showBillingAddress1Error(form.validateBillingAddress1());
    }

    @Override
    public void onBillingAddress2TextChanged(CharSequence text) {
        form.setBillingAddress2(text.toString());
        view.showBillingAddress2Error(form.validateBillingAddress2());
    }

    @Override
    public void onBillingCityTextChanged(CharSequence text) {
        form.setBillingCity(text.toString());
        view.showBillingCityError(form.validateBillingCity());
    }

    @Override
    public void onBillingPostalCodeTextChanged(CharSequence text) {
        form.setBillingPostalCode(text.toString());
        view.showBillingPostalCodeError(form.validateBillingPostalCode());
    }

    @Override
    public void onFullNameTextChanged(CharSequence text) {
        form.setFullName(text.toString());
        view.showFullNameError(form.validateFullName());
    }

    @Override
    public void onBankNameTextChanged(CharSequence text) {
        form.setBankName(text.toString());
        view.showBankNameError(form.validateBankName());
    }

    @Override
    public void onBankAddressTextChanged(CharSequence text) {
        form.setBankAddress(text.toString());
        view.showBankAddressError(form.validateBankAddress());
    }

    @Override
    public void onAccountNumberTextChanged(CharSequence text) {
        form.setAccountNumber(text.toString());
        view.showAccountNumberError(form.validateInternationalBankAccountNumber());
    }

    @Override
    public void onSwiftBicTextChanged(CharSequence text) {
        form.setSwiftBic(text.toString());
        view.showSwiftBicError(form.validateSwiftBic());
    }

    @Override
    public void onBillingCountrySelected(String country) {
        form.setBillingCountry(country);
        // The chosen country is echoed to the view and focus moves on to the full name field
        // before the country error is refreshed.
        view.showBillingCountry(country);
        view.focusFullNameView();
        view.showBillingCountryError(form.validateBillingCountry());
    }

    @Override
    public void onBankCountrySelected(String country) {
        form.setBankCountry(country);
        view.showBankCountry(country);
        // Same order as billing country, but focus moves on to the account number field.
        view.focusAccountNumberView();
        view.showBankCountryError(form.validateBankCountry());
    }
}
