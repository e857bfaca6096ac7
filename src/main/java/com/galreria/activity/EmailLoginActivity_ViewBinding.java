/*
 * Looks up the email login screen's views under a root view, stores them in the activity's fields
 * and attaches click listeners to the back and login views that forward to the activity's
 * handlers. unbind undoes all of this. Each required lookup throws if its id is absent, and the
 * quoted field and method names go into the error message. unbind may run only once, because it
 * clears target and a second call finds it null.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class EmailLoginActivity_ViewBinding implements Unbinder {

    private EmailLoginActivity target;
    /**
     * Kept here so unbind can still detach the listeners after it has nulled the activity's
     * fields.
     */
    private View goBackView;
    private View loginView;

    @UiThread
    public EmailLoginActivity_ViewBinding(EmailLoginActivity target) {
        // With no explicit root, the lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
        this.target = target;

        target.constraintLayout = Utils.findRequiredView(source, R.id.email_login_constraint_layout, "field 'constraintLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.email_login_go_back, "field 'goBack' and method 'onActionBarBackButtonClick'");
        target.goBack = view;
        goBackView = view;
        // ButterKnife's debouncing listener drops a rapid repeat click before it reaches doClick,
        // so the handler is not run twice for one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionBarBackButtonClick(clicked);
            }
        });
        target.email = Utils.findRequiredViewAsType(source, R.id.emailField, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.emailPasswordField, "field 'password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.emailLoginButton, "field 'login' and method 'onClickLoginButton'");
        target.login = view;
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLoginButton(clicked);
            }
        });
        target.passwordReminderLink = Utils.findRequiredViewAsType(source, R.id.email_login_forgot_password, "field 'passwordReminderLink'", TextView.class);
        target.createAccountLink = Utils.findRequiredViewAsType(source, R.id.email_login_create_account, "field 'createAccountLink'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailLoginActivity target = this.target;
        // A null target means unbind already ran, so a repeat call fails instead of clearing
        // listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.constraintLayout = null;
        target.goBack = null;
        target.email = null;
        target.password = null;
        target.login = null;
        target.passwordReminderLink = null;
        target.createAccountLink = null;

        // The anonymous listeners capture the activity, so they are removed to stop the views from
        // holding it.
        goBackView.setOnClickListener(null);
        goBackView = null;
        loginView.setOnClickListener(null);
        loginView = null;

    }
}
