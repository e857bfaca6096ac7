/*
 * Operations a bank-account form screen offers its presenter: setting and focusing fields, a
 * separate error for each bank and billing field, the chosen bank and billing countries, save
 * progress and messages.
 */
package com.galreria.mvp.view;

public interface AddBankAccountView {

    void setFullName(CharSequence text);

    void focusAccountNumberView();

    void showAccountNumberError(CharSequence error);

    /**
     * Takes a country code, not a display name.
     */
    void showBankCountry(String code);

    void showBankAddressError(CharSequence error);

    void showSwiftBicError(CharSequence error);

    void showFullNameError(CharSequence error);

    void showBankNameError(CharSequence error);

    void showMessage(String message);

    void showBankCountryError(CharSequence error);

    void showBillingFullNameError(CharSequence error);

    void showBillingAddress1Error(CharSequence error);

    void showBillingAddress2Error(CharSequence error);

    void showBillingCityError(CharSequence error);

    void showBillingCountryError(CharSequence error);

    void showSavingProgress(boolean visible);

    void showBillingCountry(String code);

    void showBillingPostalCodeError(CharSequence error);

    void focusFullNameView();
}
