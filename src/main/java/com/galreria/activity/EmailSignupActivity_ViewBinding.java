/*
 * Looks up the signup screen's views under a root view, stores them in the activity's fields and
 * attaches click listeners to the back and confirm views that forward to the activity's handlers.
 * The one-argument constructor searches the window's decor view. Any missing required id throws,
 * naming the field and method. unbind clears the fields and listeners, and a second call throws
 * because target is already null.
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

public class EmailSignupActivity_ViewBinding implements Unbinder {

    private EmailSignupActivity target;
    /**
     * These hold the clickable views apart from the activity's fields, so unbind can reach them
     * after nulling those fields.
     */
    private View goBackView;
    private View confirmationButtonView;

    @UiThread
    public EmailSignupActivity_ViewBinding(EmailSignupActivity target) {
        // The decor view is used as the root, so all the screen's ids are found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailSignupActivity_ViewBinding(final EmailSignupActivity target, View source) {
        this.target = target;

        target.constraintLayout = Utils.findRequiredView(source, R.id.email_signup_constraintLayout, "field 'constraintLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.email_signup_go_back, "field 'goBack' and method 'onActionBarBackButtonClick'");
        target.goBack = view;
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActionBarBackButtonClick(clicked);
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.email_signup_nameField, "field 'name'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email_signup_emailField, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.email_signup_emailPasswordField, "field 'password'", EditText.class);
        // The same view becomes both the confirmationButton field and the click source for
        // onClickConfirmationButton.
        view = Utils.findRequiredView(source, R.id.email_signup_confirmation_button, "field 'confirmationButton' and method 'onClickConfirmationButton'");
        target.confirmationButton = view;
        confirmationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickConfirmationButton(clicked);
            }
        });
        target.signInLink = Utils.findRequiredViewAsType(source, R.id.email_signup_login, "field 'signInLink'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailSignupActivity target = this.target;
        // target being null shows the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.constraintLayout = null;
        target.goBack = null;
        target.name = null;
        target.email = null;
        target.password = null;
        target.confirmationButton = null;
        target.signInLink = null;

        // The listeners capture the activity, so clearing them releases it from the views.
        goBackView.setOnClickListener(null);
        goBackView = null;
        confirmationButtonView.setOnClickListener(null);
        confirmationButtonView = null;

    }
}
