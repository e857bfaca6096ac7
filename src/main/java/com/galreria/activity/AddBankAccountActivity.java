/*
 * Collects billing and bank details for a new bank account and forwards every edit and submit to
 * the presenter. The presenter calls back through the AddBankAccountView methods to show field
 * errors, prefill text, move focus and show saving progress. Free-text fields report each text
 * change. The two country fields instead open a selection dialog when they gain focus and pass the
 * chosen country to the presenter. The toolbar send action and the submit button both end in
 * presenter.onSubmitClicked, and typed account numbers are forced to upper case.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.mvp.model.BankAccountForm;
import com.galreria.mvp.presenter.AddBankAccountPresenter;
import com.galreria.mvp.presenter.AddBankAccountPresenterImpl;
import com.galreria.mvp.view.AddBankAccountView;
import com.galreria.session.UserSession;
import com.galreria.util.CountryUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.Utils;
import com.galreria.util.navigation.NavigationImpl;

public class AddBankAccountActivity extends AppCompatActivity implements AddBankAccountView {
  @BindView(R.id.add_bank_account_toolbar)
  Toolbar toolbar;
  @BindView(R.id.add_bank_account_submit_button)
  View submitButton;
  @BindView(R.id.add_bank_account_input_billing_full_name)
  TextInputEditText billingFullName;
  @BindView(R.id.add_bank_account_input_billing_address_1)
  TextInputEditText billingAddress1;
  @BindView(R.id.add_bank_account_input_billing_address_2)
  TextInputEditText billingAddress2;
  @BindView(R.id.add_bank_account_input_billing_city)
  TextInputEditText billingCity;
  @BindView(R.id.add_bank_account_input_billing_postal_code)
  TextInputEditText billingPostalCode;
  @BindView(R.id.add_bank_account_input_billing_country)
  TextInputEditText billingCountry;
  @BindView(R.id.add_bank_account_input_full_name)
  TextInputEditText fullName;
  @BindView(R.id.add_bank_account_input_bank_name)
  TextInputEditText bankName;
  @BindView(R.id.add_bank_account_input_bank_address)
  TextInputEditText bankAddress;
  @BindView(R.id.add_bank_account_input_bank_country)
  TextInputEditText bankCountry;
  @BindView(R.id.add_bank_account_input_account_number)
  TextInputEditText accountNumber;
  @BindView(R.id.add_bank_account_input_swift_bic)
  TextInputEditText swiftBic;

  private AddBankAccountPresenter presenter;
  /**
   * Read when the activity is constructed, from the static field set in MainApplication.onCreate,
   * which Android runs before any activity is created.
   */
  private UserSession userSession = MainApplication.userSession;
  private ProgressDialogHelper progress;

  /**
   * Launches the screen with no extras; all form data comes from the presenter and user input.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, AddBankAccountActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_bank_account);
    // Binding has to come before the toolbar is installed and before the presenter is built,
    // because both use the bound views; the text and focus listeners are also attached here.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    setTitle(R.string.activity_add_bank_account_title);

    // A shared helper instance; showSavingProgress passes this activity to it on each call.
    progress = ProgressDialogHelper.getInstance();

    // Built last, so every bound view already exists before the presenter can call back into this
    // activity as its view.
    presenter = new AddBankAccountPresenterImpl(
        MainApplication.galreRiaApiV1,
        userSession,
        MainApplication.rxSchedulers,
        this,
        new NavigationImpl(this),
        new BankAccountForm(getResources())
    );
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the send action, which submits the same way the button does; returning true shows
    // the menu.
    getMenuInflater().inflate(R.menu.menu_send_action, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow behaves like the back button.
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_send:
        onSubmitClicked();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void onSubmitClicked() {
    presenter.onSubmitClicked();
  }

  @Override public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @OnClick(R.id.add_bank_account_submit_button)
  public void onSubmitButtonClick(View view) {
    onSubmitClicked();
  }

  /**
   * Disables the submit button while saving, so the button cannot start a second submission; the
   * same flag shows or hides the progress dialog.
   */
  @Override public void showSavingProgress(boolean saving) {
    progress.showProgress(this, saving);
    submitButton.setEnabled(!saving);
  }

  /**
   * Passing null clears the error, as with TextView.setError; the same holds for every
   * show...Error method below.
   */
  @Override public void showBillingFullNameError(CharSequence error) {
    billingFullName.setError(error);
  }

  @Override public void showBillingAddress1Error(CharSequence error) {
    billingAddress1.setError(error);
  }

  @Override public void showBillingAddress2Error(CharSequence error) {
    billingAddress2.setError(error);
  }

  @Override public void showBillingCityError(CharSequence error) {
    billingCity.setError(error);
  }

  @Override public void showBillingPostalCodeError(CharSequence error) {
    billingPostalCode.setError(error);
  }

  @Override public void showBillingCountryError(CharSequence error) {
    billingCountry.setError(error);
  }

  @Override public void showFullNameError(CharSequence error) {
    fullName.setError(error);
  }

  @Override public void showBankNameError(CharSequence error) {
    bankName.setError(error);
  }

  @Override public void showBankAddressError(CharSequence error) {
    bankAddress.setError(error);
  }

  @Override public void showBankCountryError(CharSequence error) {
    bankCountry.setError(error);
  }

  @Override public void showAccountNumberError(CharSequence error) {
    accountNumber.setError(error);
  }

  @Override public void showSwiftBicError(CharSequence error) {
    swiftBic.setError(error);
  }

  /**
   * setText fires onFullNameTextChanged, so the presenter also receives the prefilled value as a
   * text change.
   */
  @Override public void setFullName(CharSequence fullName) {
    this.fullName.setText(fullName);
  }

  /**
   * The country fields have no text listener, so text set here is not reported back; the presenter
   * gets countries through the selection callbacks instead.
   */
  @Override public void showBillingCountry(String country) {
    billingCountry.setText(country);
  }

  @Override public void showBankCountry(String country) {
    bankCountry.setText(country);
  }

  @Override public void focusFullNameView() {
    fullName.requestFocus();
  }

  @Override public void focusAccountNumberView() {
    accountNumber.requestFocus();
  }

  @OnTextChanged(R.id.add_bank_account_input_billing_full_name)
  void onBillingFullNameTextChanged(CharSequence editable) {
    presenter.onBillingFullNameTextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_billing_address_1)
  void onBillingAddress1TextChanged(CharSequence editable) {
    presenter.onBillingAddress1TextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_billing_address_2)
  void onBillingAddress2TextChanged(CharSequence editable) {
    presenter.onBillingAddress2TextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_billing_city)
  void onBillingCityTextChanged(CharSequence editable) {
    presenter.onBillingCityTextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_billing_postal_code)
  void onBillingPostalCodeTextChanged(CharSequence editable) {
    presenter.onBillingPostalCodeTextChanged(editable);
  }

  /**
   * Opens the country list only when the field gains focus, with the current text as the
   * preselected entry. Tapping the field while it already has focus does not reopen the list.
   */
  @OnFocusChange(R.id.add_bank_account_input_billing_country)
  void onBillingCountryFocused(boolean focused) {
    if (focused) {
      final CharSequence[] countries = CountryUtils.getCountriesArray();

      Utils.showItemSelectionDialog(
          this,
          R.string.add_bank_account_country_dialog_title,
          countries,
          billingCountry.getText().toString(),
          (dialog, which) -> {
            onBillingCountrySelected(dialog, countries, which);
          }
      );
    }
  }

  /**
   * which indexes the same array the dialog showed, so countries[which] is the tapped entry. The
   * dialog is dismissed before the presenter is told.
   */
  private void onBillingCountrySelected(
      DialogInterface dialog,
      CharSequence[] countries,
      int which
  ) {
    dialog.dismiss();
    presenter.onBillingCountrySelected(countries[which].toString());
  }

  @OnTextChanged(R.id.add_bank_account_input_full_name)
  void onFullNameTextChanged(CharSequence editable) {
    presenter.onFullNameTextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_bank_name)
  void onBankNameTextChanged(CharSequence editable) {
    presenter.onBankNameTextChanged(editable);
  }

  @OnTextChanged(R.id.add_bank_account_input_bank_address)
  void onBankAddressTextChanged(CharSequence editable) {
    presenter.onBankAddressTextChanged(editable);
  }

  /**
   * Same flow as the billing country, feeding onBankCountrySelected.
   */
  @OnFocusChange(R.id.add_bank_account_input_bank_country)
  void onBankCountryFocused(boolean focused) {
    if (focused) {
      final CharSequence[] countries = CountryUtils.getCountriesArray();

      Utils.showItemSelectionDialog(
          this,
          R.string.add_bank_account_country_dialog_title,
          countries,
          bankCountry.getText().toString(),
          (dialog, which) -> {
            onBankCountrySelected(dialog, countries, which);
          }
      );
    }
  }

  private void onBankCountrySelected(
      DialogInterface dialog,
      CharSequence[] countries,
      int which
  ) {
    dialog.dismiss();
    presenter.onBankCountrySelected(countries[which].toString());
  }

  /**
   * The presenter first sees the text as typed. Any lower-case input is then rewritten in upper
   * case with the selection kept: "ab12" becomes "AB12". If the rewrite comes back through this
   * listener, the equality check finds it already upper case, so it cannot loop.
   */
  @OnTextChanged(R.id.add_bank_account_input_account_number)
  void onAccountNumberTextChanged(CharSequence editable) {
    presenter.onAccountNumberTextChanged(editable);

    final String text = editable.toString();
    if (!text.equals(text.toUpperCase())) {
      Utils.setTextPreserveSelection(accountNumber, text.toUpperCase());
    }
  }

  /**
   * Unlike the account number, the SWIFT/BIC text is passed on as typed, with no change of case.
   */
  @OnTextChanged(R.id.add_bank_account_input_swift_bic)
  void onSwiftBicTextChanged(CharSequence editable) {
    presenter.onSwiftBicTextChanged(editable);
  }
}
