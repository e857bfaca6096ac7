/*
 * Holds the billing and bank account fields entered in a form, checks them and converts them into
 * a UserInfo. Each validate method returns a localized error message from Resources, or null when
 * its field passes, and isValid is true only when every one of them returns empty. Lombok supplies
 * the accessors, the builder and the all-fields constructor, while the one-argument constructor
 * starts an empty form. Resources must be set before an empty field is validated, because the
 * error text is read from it.
 */
package com.galreria.mvp.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.galreria.R;
import com.galreria.api.entity.UserInfo;

import org.iban4j.IbanFormatException;
import org.iban4j.IbanUtil;
import org.iban4j.InvalidCheckDigitException;
import org.iban4j.UnsupportedCountryException;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import timber.log.Timber;

@Data
@Builder
@AllArgsConstructor
public class BankAccountForm {

  /**
   * Source of every error message the validators return.
   */
  private Resources resources;

  //Billing info
  private String billingFullName;
  private String billingAddress1;
  private String billingAddress2;
  private String billingCity;
  private String billingPostalCode;
  private String billingCountry;

  private String fullName;
  private String bankName;
  private String bankAddress;
  private String bankCountry;
  private String accountNumber;
  private String swiftBic;

  public BankAccountForm(Resources resources) {
    this.resources = resources;
  }

  /**
   * Each validator runs again here rather than reusing earlier per-field results, and the chain
   * stops at the first field that fails, so the IBAN parser is skipped when an earlier field is
   * invalid.
   */
  public boolean isValid() {
    return TextUtils.isEmpty(validateBillingFullName())
        && TextUtils.isEmpty(validateBillingAddress1())
        && TextUtils.isEmpty(validateBillingAddress2())
        && TextUtils.isEmpty(validateBillingCity())
        && TextUtils.isEmpty(validateBillingPostalCode())
        && TextUtils.isEmpty(validateBillingCountry())
        && TextUtils.isEmpty(validateFullName())
        && TextUtils.isEmpty(validateBankName())
        && TextUtils.isEmpty(validateBankAddress())
        && TextUtils.isEmpty(validateBankCountry())
        && TextUtils.isEmpty(validateInternationalBankAccountNumber())
        && TextUtils.isEmpty(validateSwiftBic());
  }

  public CharSequence validateBillingFullName() {
    return TextUtils.isEmpty(billingFullName) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBillingAddress1() {
    return TextUtils.isEmpty(billingAddress1) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  /**
   * The second address line is optional and never yields an error.
   */
  public CharSequence validateBillingAddress2() {
    return null;
  }

  public CharSequence validateBillingCity() {
    return TextUtils.isEmpty(billingCity) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBillingPostalCode() {
    return TextUtils.isEmpty(billingPostalCode) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBillingCountry() {
    return TextUtils.isEmpty(billingCountry) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateFullName() {
    return TextUtils.isEmpty(fullName) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBankName() {
    return TextUtils.isEmpty(bankName) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBankAddress() {
    return TextUtils.isEmpty(bankAddress) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  public CharSequence validateBankCountry() {
    return TextUtils.isEmpty(bankCountry) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  /**
   * Null or empty input is reported before any parsing; otherwise iban4j's IbanUtil.validate
   * signals each kind of failure by its exception type, and each type is mapped to its own
   * message.
   */
  public CharSequence validateInternationalBankAccountNumber() {
    if (TextUtils.isEmpty(accountNumber)) {
      return resources.getString(R.string.bank_account_form_field_cant_be_empty);
    } else {
      try {
        IbanUtil.validate(accountNumber); // throw exceptions if invalid
        return null;
      } catch (UnsupportedCountryException e) {
        Timber.e(e, "Unsupported country");
        return resources.getString(R.string.bank_account_number_invalid_country_code);
      } catch (InvalidCheckDigitException e) {
        Timber.e(e, "Invalid last digit in account number");
        return resources.getString(R.string.bank_account_number_invalid_check_digit);
      } catch (IbanFormatException e) {
        // A format violation not listed below falls to the default branch and its generic
        // invalid-number message.
        switch (e.getFormatViolation()) {
          case IBAN_NOT_NULL:
          case IBAN_NOT_EMPTY:
            return resources.getString(R.string.bank_account_form_field_cant_be_empty);
          case CHECK_DIGIT_ONLY_DIGITS:
          case CHECK_DIGIT_TWO_DIGITS:
            return resources.getString(R.string.bank_account_number_too_short);
          case COUNTRY_CODE_UPPER_CASE_LETTERS:
            return resources.getString(R.string.bank_account_number_must_be_upper_case);
          case BBAN_LENGTH:
            // The expected and actual lengths decide between the two messages; e.g. expected 18
            // and actual 20 gives the too-long message showing 18, while actual 16 gives the
            // too-short one.
            Integer expected = (Integer) e.getExpected();
            if ((Integer) e.getActual() > expected) {
              return resources.getString(R.string.bank_account_number_too_long_expected, expected);
            }

            return resources.getString(R.string.bank_account_number_too_short_expected, expected);
          default:
            Timber.e(e, "Invalid bank account number.");
            return resources.getString(R.string.bank_account_number_invalid);
        }
      }
    }
  }

  /**
   * Only checks for emptiness, and returns String rather than CharSequence, which isValid accepts
   * the same way.
   */
  public String validateSwiftBic() {
    return TextUtils.isEmpty(swiftBic) ? resources.getString(R.string.bank_account_form_field_cant_be_empty) : null;
  }

  /**
   * Copies the fields as they are, without running any validator; the arguments follow the
   * constructors' order, so country comes before city in BillingInfo and the account number
   * follows the holder name in BankAccount.
   */
  public UserInfo toUserInfo() {
    UserInfo.BillingInfo billingInfo = new UserInfo.BillingInfo(billingFullName
        , billingAddress1
        , billingAddress2
        , billingCountry
        , billingCity
        , billingPostalCode);
    UserInfo.BankAccount bankAccount = new UserInfo.BankAccount(fullName
        , accountNumber
        , bankCountry
        , bankName
        , bankAddress
        , swiftBic);
    return new UserInfo(billingInfo, bankAccount);
  }
}
