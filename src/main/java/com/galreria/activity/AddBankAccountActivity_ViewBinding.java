/*
 * Connects the add-bank-account screen's views to an AddBankAccountActivity and sends their events
 * to its handler methods. The constructor looks up each required view under a root view and stores
 * it on the activity. It also attaches a listener to most of them: a debounced click listener on
 * the submit button, a TextWatcher that forwards the text on each of ten text inputs, and a focus
 * listener on each of the two country inputs. Each listened-to view, and each watcher, is also
 * kept in a private field so that unbind can detach exactly what was attached. unbind is meant to
 * run once, after construction, and throws if called again.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.galreria.R;

/**
 * Holds one binding for one activity instance; the toolbar is the only bound view that gets no
 * listener.
 */
public class AddBankAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind uses that null to detect a second call.
     */
    private AddBankAccountActivity target;
    /**
     * Each listened-to view is kept here, and each text input's watcher is kept beside its view,
     * because unbind needs the same instances to remove the listeners it added.
     */
    private View view7f080035;
    private View view7f080031;
    private TextWatcher view7f080031TextWatcher;
    private View view7f08002d;
    private TextWatcher view7f08002dTextWatcher;
    private View view7f08002e;
    private TextWatcher view7f08002eTextWatcher;
    private View view7f08002f;
    private TextWatcher view7f08002fTextWatcher;
    private View view7f080032;
    private TextWatcher view7f080032TextWatcher;
    private View view7f080030;
    private View view7f080033;
    private TextWatcher view7f080033TextWatcher;
    private View view7f08002c;
    private TextWatcher view7f08002cTextWatcher;
    private View view7f08002a;
    private TextWatcher view7f08002aTextWatcher;
    private View view7f08002b;
    private View view7f080029;
    private TextWatcher view7f080029TextWatcher;
    private View view7f080034;
    private TextWatcher view7f080034TextWatcher;

    @UiThread
    public AddBankAccountActivity_ViewBinding(AddBankAccountActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole activity window. The content view must already be set, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBankAccountActivity_ViewBinding(final AddBankAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a Toolbar, and puts
        // the quoted description in the error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.add_bank_account_toolbar, "field 'toolbar'", Toolbar.class);
        // The submit button is stored as a plain View. The same view is the click source, so the
        // description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.add_bank_account_submit_button, "field 'submitButton' and method 'onSubmitButtonClick'");
        target.submitButton = view;
        view7f080035 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call onSubmitButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitButtonClick(clickedView);
            }
        });
        // The untyped view is kept for attaching the listener, and the line below casts the same
        // view to TextInputEditText for the activity field. The cast throws with the field name if
        // the type does not match.
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_full_name, "field 'billingFullName' and method 'onBillingFullNameTextChanged'");
        target.billingFullName = Utils.castView(view, R.id.add_bank_account_input_billing_full_name, "field 'billingFullName'", TextInputEditText.class);
        view7f080031 = view;
        // The anonymous watcher is otherwise unreachable, so it goes into a field.
        // removeTextChangedListener in unbind only works with this exact instance.
        view7f080031TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Receives the whole current text after every change, including changes made in
                // code through setText. The before and after callbacks are left empty on purpose.
                target.onBillingFullNameTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f080031TextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_address_1, "field 'billingAddress1' and method 'onBillingAddress1TextChanged'");
        target.billingAddress1 = Utils.castView(view, R.id.add_bank_account_input_billing_address_1, "field 'billingAddress1'", TextInputEditText.class);
        view7f08002d = view;
        view7f08002dTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBillingAddress1TextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f08002dTextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_address_2, "field 'billingAddress2' and method 'onBillingAddress2TextChanged'");
        target.billingAddress2 = Utils.castView(view, R.id.add_bank_account_input_billing_address_2, "field 'billingAddress2'", TextInputEditText.class);
        view7f08002e = view;
        view7f08002eTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBillingAddress2TextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f08002eTextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_city, "field 'billingCity' and method 'onBillingCityTextChanged'");
        target.billingCity = Utils.castView(view, R.id.add_bank_account_input_billing_city, "field 'billingCity'", TextInputEditText.class);
        view7f08002f = view;
        view7f08002fTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBillingCityTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f08002fTextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_postal_code, "field 'billingPostalCode' and method 'onBillingPostalCodeTextChanged'");
        target.billingPostalCode = Utils.castView(view, R.id.add_bank_account_input_billing_postal_code, "field 'billingPostalCode'", TextInputEditText.class);
        view7f080032 = view;
        view7f080032TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBillingPostalCodeTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f080032TextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_billing_country, "field 'billingCountry' and method 'onBillingCountryFocused'");
        target.billingCountry = Utils.castView(view, R.id.add_bank_account_input_billing_country, "field 'billingCountry'", TextInputEditText.class);
        view7f080030 = view;
        // The focus listener is not stored, because unbind removes it by setting the view's focus
        // listener to null.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Called both on gaining and on losing focus. Only the boolean is forwarded, so
                // the handler must check it itself.
                target.onBillingCountryFocused(hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_full_name, "field 'fullName' and method 'onFullNameTextChanged'");
        target.fullName = Utils.castView(view, R.id.add_bank_account_input_full_name, "field 'fullName'", TextInputEditText.class);
        view7f080033 = view;
        view7f080033TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onFullNameTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f080033TextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_bank_name, "field 'bankName' and method 'onBankNameTextChanged'");
        target.bankName = Utils.castView(view, R.id.add_bank_account_input_bank_name, "field 'bankName'", TextInputEditText.class);
        view7f08002c = view;
        view7f08002cTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBankNameTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f08002cTextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_bank_address, "field 'bankAddress' and method 'onBankAddressTextChanged'");
        target.bankAddress = Utils.castView(view, R.id.add_bank_account_input_bank_address, "field 'bankAddress'", TextInputEditText.class);
        view7f08002a = view;
        view7f08002aTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onBankAddressTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f08002aTextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_bank_country, "field 'bankCountry' and method 'onBankCountryFocused'");
        target.bankCountry = Utils.castView(view, R.id.add_bank_account_input_bank_country, "field 'bankCountry'", TextInputEditText.class);
        view7f08002b = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Same focus handling as the billing country field: the handler is called on both
                // focus changes and receives only hasFocus.
                target.onBankCountryFocused(hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_account_number, "field 'accountNumber' and method 'onAccountNumberTextChanged'");
        target.accountNumber = Utils.castView(view, R.id.add_bank_account_input_account_number, "field 'accountNumber'", TextInputEditText.class);
        view7f080029 = view;
        view7f080029TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Like the other inputs, the account number handler gets the raw CharSequence on
                // each keystroke. Any formatting or validation happens in the activity.
                target.onAccountNumberTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f080029TextWatcher);
        view = Utils.findRequiredView(source, R.id.add_bank_account_input_swift_bic, "field 'swiftBic' and method 'onSwiftBicTextChanged'");
        target.swiftBic = Utils.castView(view, R.id.add_bank_account_input_swift_bic, "field 'swiftBic'", TextInputEditText.class);
        view7f080034 = view;
        view7f080034TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onSwiftBicTextChanged(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f080034TextWatcher);
    }

    /**
     * Releases the activity's views and listeners. It can only run once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddBankAccountActivity target = this.target;
        // A second unbind call hits this check, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields are nulled, so an exception partway through still leaves
        // the binding marked as used.
        this.target = null;

        // Nulling the activity's fields lets the views be released even if the activity object
        // lives longer.
        target.toolbar = null;
        target.submitButton = null;
        target.billingFullName = null;
        target.billingAddress1 = null;
        target.billingAddress2 = null;
        target.billingCity = null;
        target.billingPostalCode = null;
        target.billingCountry = null;
        target.fullName = null;
        target.bankName = null;
        target.bankAddress = null;
        target.bankCountry = null;
        target.accountNumber = null;
        target.swiftBic = null;

        // The anonymous listeners capture the final target parameter. Detaching them stops the
        // views from keeping a reference to the activity.
        view7f080035.setOnClickListener(null);
        view7f080035 = null;
        ((TextView) view7f080031).removeTextChangedListener(view7f080031TextWatcher);
        view7f080031TextWatcher = null;
        view7f080031 = null;
        ((TextView) view7f08002d).removeTextChangedListener(view7f08002dTextWatcher);
        view7f08002dTextWatcher = null;
        view7f08002d = null;
        ((TextView) view7f08002e).removeTextChangedListener(view7f08002eTextWatcher);
        view7f08002eTextWatcher = null;
        view7f08002e = null;
        ((TextView) view7f08002f).removeTextChangedListener(view7f08002fTextWatcher);
        view7f08002fTextWatcher = null;
        view7f08002f = null;
        ((TextView) view7f080032).removeTextChangedListener(view7f080032TextWatcher);
        view7f080032TextWatcher = null;
        view7f080032 = null;
        // Setting the focus listener to null removes whatever focus listener the view holds at
        // that moment, not only the one attached in the constructor.
        view7f080030.setOnFocusChangeListener(null);
        view7f080030 = null;
        ((TextView) view7f080033).removeTextChangedListener(view7f080033TextWatcher);
        view7f080033TextWatcher = null;
        view7f080033 = null;
        ((TextView) view7f08002c).removeTextChangedListener(view7f08002cTextWatcher);
        view7f08002cTextWatcher = null;
        view7f08002c = null;
        ((TextView) view7f08002a).removeTextChangedListener(view7f08002aTextWatcher);
        view7f08002aTextWatcher = null;
        view7f08002a = null;
        // The bank country field is detached the same way as the billing country field.
        view7f08002b.setOnFocusChangeListener(null);
        view7f08002b = null;
        ((TextView) view7f080029).removeTextChangedListener(view7f080029TextWatcher);
        view7f080029TextWatcher = null;
        view7f080029 = null;
        ((TextView) view7f080034).removeTextChangedListener(view7f080034TextWatcher);
        view7f080034TextWatcher = null;
        view7f080034 = null;
    }
}
