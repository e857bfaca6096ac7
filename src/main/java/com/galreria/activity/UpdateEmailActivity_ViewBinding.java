/*
 * Connects UpdateEmailActivity's fields and listeners to the views in its layout, which is the
 * work ButterKnife.bind(this) performs for that activity, and undoes it in unbind. The constructor
 * looks up each view by id and fails at once if a required one is missing. It stores each view in
 * the activity's package-visible fields and attaches text watchers to the two inputs and a click
 * listener to the resend button. The views and listeners it attaches are also kept in its own
 * fields, so unbind can detach exactly those. A second call to unbind is rejected.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galreria.R;

public class UpdateEmailActivity_ViewBinding implements Unbinder {
  private UpdateEmailActivity target;

  private View emailInputView;
  private TextWatcher emailInputTextWatcher;
  private View verificationInputView;
  private TextWatcher verificationInputTextWatcher;
  private View resendButtonView;

  @UiThread
  public UpdateEmailActivity_ViewBinding(UpdateEmailActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateEmailActivity_ViewBinding(final UpdateEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field when an id is absent. A
    // layout missing any of these views therefore fails at bind time rather than later with a
    // null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredView(source, R.id.update_email_container, "field 'container'");
    view = Utils.findRequiredView(source, R.id.update_email_input, "field 'emailInput' and method 'onEmailTextChanged'");
    target.emailInput = Utils.castView(view, R.id.update_email_input, "field 'emailInput'", EditText.class);
    emailInputView = view;
    // Only onTextChanged is forwarded, and the other two callbacks do nothing. The activity
    // receives the full current text after every edit.
    emailInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailInputTextWatcher);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.update_email_input_layout, "field 'emailInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.update_email_verification_input, "field 'verificationCodeInput' and method 'onVerificationChanged'");
    target.verificationCodeInput = Utils.castView(view, R.id.update_email_verification_input, "field 'verificationCodeInput'", EditText.class);
    verificationInputView = view;
    verificationInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVerificationChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(verificationInputTextWatcher);
    target.verificationInputLayout = Utils.findRequiredViewAsType(source, R.id.update_email_verification_input_layout, "field 'verificationInputLayout'", TextInputLayout.class);
    target.emailUpdateButton = Utils.findRequiredView(source, R.id.update_email_button, "field 'emailUpdateButton'");
    target.emailVerificationButton = Utils.findRequiredView(source, R.id.update_email_verification_button, "field 'emailVerificationButton'");
    view = Utils.findRequiredView(source, R.id.update_email_verification_resend_button, "method 'onResendButtonClicked'");
    resendButtonView = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap sends only one resend request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendButtonClicked(p0);
      }
    });
    // The list is built in the same order as the ids in @BindViews. listFilteringNull drops nulls,
    // but each lookup here is required, so the list always holds all four views.
    target.verificationViews = Utils.listFilteringNull(Utils.<View>findRequiredView(source, R.id.update_email_verification_input_layout, "field 'verificationViews'"), Utils.<View>findRequiredView(source, R.id.update_email_verification_resend_button, "field 'verificationViews'"), Utils.<View>findRequiredView(source, R.id.update_email_verification_label, "field 'verificationViews'"), Utils.<View>findRequiredView(source, R.id.update_email_verification_button, "field 'verificationViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateEmailActivity target = this.target;
    // target also works as the bound flag. It is nulled before anything else, so a second unbind
    // throws here instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it keeps no references to views after unbinding.
    target.toolbar = null;
    target.container = null;
    target.emailInput = null;
    target.emailInputLayout = null;
    target.verificationCodeInput = null;
    target.verificationInputLayout = null;
    target.emailUpdateButton = null;
    target.emailVerificationButton = null;
    target.verificationViews = null;

    ((TextView) emailInputView).removeTextChangedListener(emailInputTextWatcher);
    // Removing the watchers and the click listener stops later edits or taps from calling into an
    // activity whose fields are now null.
    emailInputTextWatcher = null;
    emailInputView = null;
    ((TextView) verificationInputView).removeTextChangedListener(verificationInputTextWatcher);
    verificationInputTextWatcher = null;
    verificationInputView = null;
    resendButtonView.setOnClickListener(null);
    resendButtonView = null;
  }
}
