/*
 * Connects LoginActivity to its layout. The constructor finds the terms TextView and four click
 * targets inside the given root view, keeps each target in a field, and sends its clicks through
 * DebouncingOnClickListener to the activity's handler. unbind undoes this and may run only once; a
 * second call throws IllegalStateException.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * Each view field keeps a click target so unbind can clear its listener.
   */
  private View view7f0801d2;

  private View view7f0801cf;

  private View view7f0801cc;

  private View view7f080106;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the search starts at the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Utils here is ButterKnife's helper, not the app's. A missing or wrongly typed view fails at
    // this point, and the quoted text names the field in that error.
    target.termsAndPolicyLinks = Utils.findRequiredViewAsType(source, R.id.login_terms_and_policy, "field 'termsAndPolicyLinks'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_with_facebook, "method 'onFacebookLoginButtonClick'");
    view7f0801d2 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not reach the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sign_in, "method 'onEmailLoginButtonClick'");
    view7f0801cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailLoginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_close, "method 'onCloseButtonClicked'");
    view7f0801cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_new_account, "method 'onCreateNewAccountButtonClick'");
    view7f080106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewAccountButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsAndPolicyLinks = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which hold
    // target.
    view7f0801d2.setOnClickListener(null);
    view7f0801d2 = null;
    view7f0801cf.setOnClickListener(null);
    view7f0801cf = null;
    view7f0801cc.setOnClickListener(null);
    view7f0801cc = null;
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
  }
}
