/*
 * Wires an UpdatePhoneNumberActivity to its layout. The constructor looks up each required view
 * and stores it in the activity, attaches debounced click listeners and text watchers that call
 * the activity's handlers, and builds two lists of views. Each view that gets a listener is also
 * kept in a private field here, so unbind can detach the same listener it attached. unbind must
 * follow construction and run only once: it nulls the activity's fields, then removes the
 * listeners and drops its own references.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

/**
 * Binds UpdatePhoneNumberActivity's fields, the two view groups, the text watchers of the number
 * and code fields and the four click handlers. The group lists keep the order of the @BindViews
 * annotations.
 */
public class UpdatePhoneNumberActivity_ViewBinding implements Unbinder {
  private UpdatePhoneNumberActivity target;

  /**
   * These views and watchers are held only so unbind can remove exactly the listeners the
   * constructor added.
   */
  private View phoneDialCodeView;

  private View phoneNumberView;

  private TextWatcher phoneNumberViewTextWatcher;

  private View verificationCodeFieldView;

  private TextWatcher verificationCodeFieldViewTextWatcher;

  private View saveButtonView;

  private View verifyButtonView;

  private View resendView;

  @UiThread
  public UpdatePhoneNumberActivity_ViewBinding(UpdatePhoneNumberActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneNumberActivity_ViewBinding(final UpdatePhoneNumberActivity target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a listener: it is found once, then
    // cast for the field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.updatePhoneNestedScrollView, "field 'scrollView'", ScrollView.class);
    // The description names both the field and the handler, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.update_phone_number_dial_code, "field 'phoneDialCode' and method 'onDialCodeClicked'");
    target.phoneDialCode = Utils.castView(view, R.id.update_phone_number_dial_code, "field 'phoneDialCode'", EditText.class);
    phoneDialCodeView = view;
    // DebouncingOnClickListener forwards clicks to doClick but ignores repeated clicks that arrive
    // within a short window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialCodeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_phone_number_field, "field 'phoneNumber' and method 'onPhoneNumberChanged'");
    target.phoneNumber = Utils.castView(view, R.id.update_phone_number_field, "field 'phoneNumber'", EditText.class);
    phoneNumberView = view;
    // Only onTextChanged forwards. Its p0 is the field's whole current text, so
    // onPhoneNumberChanged sees the full value, not just the changed span.
    phoneNumberViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneNumberChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneNumberViewTextWatcher);
    // The progress bars take no listeners, so each is found and type-checked in one step.
    target.resendingProgress = Utils.findRequiredViewAsType(source, R.id.update_phone_resending_progress, "field 'resendingProgress'", ProgressBar.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.update_phone_loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.savingProgress = Utils.findRequiredViewAsType(source, R.id.update_phone_saving_progress, "field 'savingProgress'", ProgressBar.class);
    target.verifyingProgress = Utils.findRequiredViewAsType(source, R.id.update_phone_verifying_progress, "field 'verifyingProgress'", ProgressBar.class);
    // verifyDescription stays a plain View; the same view also appears in both lists below.
    target.verifyDescription = Utils.findRequiredView(source, R.id.update_phone_verification_code_description_bottom, "field 'verifyDescription'");
    view = Utils.findRequiredView(source, R.id.update_phone_verification_code_field, "field 'verificationCodeField' and method 'onVerificationCodeChanged'");
    target.verificationCodeField = Utils.castView(view, R.id.update_phone_verification_code_field, "field 'verificationCodeField'", EditText.class);
    verificationCodeFieldView = view;
    // As with the number field, the whole current code reaches onVerificationCodeChanged on every
    // edit.
    verificationCodeFieldViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVerificationCodeChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(verificationCodeFieldViewTextWatcher);
    // castView checks that the found view is a Button before it is stored; a view of another type
    // fails here.
    view = Utils.findRequiredView(source, R.id.update_phone_save_button, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.update_phone_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_phone_verify_button, "field 'verifyButton' and method 'onVerifyClicked'");
    target.verifyButton = Utils.castView(view, R.id.update_phone_verify_button, "field 'verifyButton'", Button.class);
    verifyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClicked(p0);
      }
    });
    // resend is stored as a plain View, so no cast is needed before the listener is set.
    view = Utils.findRequiredView(source, R.id.update_phone_verification_code_resend, "field 'resend' and method 'onResendClicked'");
    target.resend = view;
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClicked(p0);
      }
    });
    // The views are looked up again by id, so entries such as the dial code, number, code field
    // and verify button are the same objects held in their own fields. findRequiredView fails on a
    // missing id, so the list holds all eight views in annotation order.
    target.allContentViews = Utils.listFilteringNull(Utils.<View>findRequiredView(source, R.id.update_phone_message, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_number_dial_code, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_number_field, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_message, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_resend, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_description_bottom, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_field, "field 'allContentViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verify_button, "field 'allContentViews'"));
    // Holds the same five views as the last five entries of allContentViews, from the code message
    // to the verify button, in the same order.
    target.verificationCodeViews = Utils.listFilteringNull(Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_message, "field 'verificationCodeViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_resend, "field 'verificationCodeViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_description_bottom, "field 'verificationCodeViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verification_code_field, "field 'verificationCodeViews'"), Utils.<View>findRequiredView(source, R.id.update_phone_verify_button, "field 'verificationCodeViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind throws at the check above instead of
    // reaching the already-nulled listener fields.
    this.target = null;

    target.toolbar = null;
    target.scrollView = null;
    target.phoneDialCode = null;
    target.phoneNumber = null;
    target.resendingProgress = null;
    target.loadingProgress = null;
    target.savingProgress = null;
    target.verifyingProgress = null;
    target.verifyDescription = null;
    target.verificationCodeField = null;
    target.saveButton = null;
    target.verifyButton = null;
    target.resend = null;
    target.allContentViews = null;
    target.verificationCodeViews = null;

    // The activity's fields are already null here, but the private references still point at the
    // views, so the listeners can still be detached.
    phoneDialCodeView.setOnClickListener(null);
    phoneDialCodeView = null;
    ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberViewTextWatcher);
    phoneNumberViewTextWatcher = null;
    phoneNumberView = null;
    ((TextView) verificationCodeFieldView).removeTextChangedListener(verificationCodeFieldViewTextWatcher);
    verificationCodeFieldViewTextWatcher = null;
    verificationCodeFieldView = null;
    // With the click listener set to null, a late click no longer reaches an activity whose fields
    // were just nulled.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
