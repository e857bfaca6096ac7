/*
 * Declares what the bank account form screen reports to its presenter: attach and detach, one
 * text-change callback for each typed field, a selection callback for the billing and bank
 * countries, and the submit click. Implementations keep the entered data and decide what the
 * screen shows.
 */
package com.galreria.mvp.presenter;

/**
 * In charge of the new bank account form
 */
public interface AddBankAccountPresenter {

    public void onAttach();

    public void onDetach();

    public void onBillingFullNameTextChanged(CharSequence text);

    public void onBillingAddress1TextChanged(CharSequence text);

    public void onBillingAddress2TextChanged(CharSequence text);

    public void onBillingCityTextChanged(CharSequence text);

    public void onBillingPostalCodeTextChanged(CharSequence text);

    public void onFullNameTextChanged(CharSequence text);

    public void onBankNameTextChanged(CharSequence text);

    public void onBankAddressTextChanged(CharSequence text);

    public void onAccountNumberTextChanged(CharSequence text);

    public void onSwiftBicTextChanged(CharSequence text);

    public void onSubmitClicked();

    public void onBillingCountrySelected(String country);

    public void onBankCountrySelected(String country);
}
