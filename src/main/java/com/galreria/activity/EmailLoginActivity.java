/*
 * Screen for signing in with an email address and password, with links to create an account and to
 * request a password reset. On each submit, from the login button or the password field's editor
 * action, the input is read into a form model and handed to a presenter. The presenter is created
 * in onCreate and attached only between onStart and onStop. It answers through the view methods
 * here, which show errors as snackbars and also show a progress dialog, a reset dialog or a
 * not-confirmed notice. Back, whether from the system or from the on-screen go-back view, always
 * returns to the main login screen and finishes this one.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.dialog.ShowTextDialogHelper;
import com.galreria.mvp.model.EmailLoginFormModel;
import com.galreria.mvp.presenter.EmailLoginPresenter;
import com.galreria.mvp.presenter.EmailLoginPresenterImpl;
import com.galreria.mvp.view.EmailLoginView;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.CustomClickableSpannable;

public class EmailLoginActivity extends BaseActivity implements EmailLoginView {

    @BindView(R.id.email_login_constraint_layout)
    View constraintLayout;
    @BindView(R.id.email_login_create_account)
    TextView createAccountLink;
    @BindView(R.id.emailField)
    EditText email;
    @BindView(R.id.email_login_forgot_password)
    TextView passwordReminderLink;
    @BindView(R.id.emailLoginButton) View login;
    @BindView(R.id.emailPasswordField) EditText password;
    @BindView(R.id.email_login_go_back)
    View goBack;

    private ProgressDialogHelper progressHelper;

    /**
     * Set in onCreate; the click handlers and the editor listener all depend on it being present.
     */
    EmailLoginPresenter presenter;

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, EmailLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_login);
        initActionBar();
        ButterKnife.bind(this);
        // These run after binding because they write into the bound TextViews.
        initCreateAccountLink();
        initPasswordReminderLink();

        progressHelper = new ProgressDialogHelper();
        presenter = new EmailLoginPresenterImpl(this, MainApplication.analytics, MainApplication.galreRiaApiV1,
                MainApplication.rxSchedulers, new NavigationImpl(this), MainApplication.serializer, MainApplication.userSession);

        // Any editor action on the password field submits, including a plain Enter key event,
        // which arrives for key down and again for key up; only the down submits. Returning true
        // consumes both.
        password.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                presenter.onClickLoginButton(getEmailLoginFormModel());
            }
            return true;
        });
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar there is nothing to configure, so the up arrow is skipped.
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.emailLoginButton)
    void onClickLoginButton(View view) {
        presenter.onClickLoginButton(getEmailLoginFormModel());
    }

    private void initPasswordReminderLink() {
        String forgotPassword = getResources().getString(R.string.forgot_your_password);
        String describePasswordReminder = getResources().getString(R.string.get_a_reminder);

        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(forgotPassword + " " + describePasswordReminder);

        CustomClickableSpannable clickableSpannable = new CustomClickableSpannable() {
            @Override
            public void onClick(@NonNull View widget) {
                showPasswordReminderDialog();
            }
        };
        // The clickable part starts after the first string and its joining space and runs to the
        // end; for a first string of 20 characters, the span covers index 21 onward.
        spannableStringBuilder.setSpan(clickableSpannable, forgotPassword.length() + 1,
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordReminderLink.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps on the text to the clickable span; without it,
        // the span would never receive clicks.
        passwordReminderLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showPasswordReminderDialog() {
        // The dialog is prefilled with whatever the email field currently holds, and the value the
        // user confirms in the dialog, not the field's value, is what goes to the presenter.
        ShowTextDialogHelper.builder()
                .activity(this)
                .title(R.string.dialog_password_reset_title)
                .message(R.string.dialog_password_reset_message)
                .editableValue(email.getText().toString())
                .hint(R.string.dialog_password_reset_hint)
                .email(true)
                .positive(R.string.dialog_password_confirmation_button_label)
                .onSaveClickedListener(email -> presenter.onPasswordResetConfirmed(email))
                .build()
                .show();
    }

    @Override
    public void showEmailNotConfirmedDialog(String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.email_login_email_not_confirmed_dialog_title);
        AdvancedSpannableStringBuilder message = new AdvancedSpannableStringBuilder();
        // The address is appended with its own color span, so it stands apart from the fixed
        // message text.
        message.append(getString(R.string.email_login_email_not_confirmed_dialog_message))
                .append(" ")
                .append(email, new ForegroundColorSpan(MainApplication.resources
                        .getColor(R.color.text_azure)));
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private EmailLoginFormModel getEmailLoginFormModel() {
        // A fresh model is built from the current field text on every submit, so edits made
        // between attempts are always picked up.
        return new EmailLoginFormModel(this.email.getText().toString(),
                this.password.getText().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    private void initCreateAccountLink() {
        String noAccountYet = getResources().getString(R.string.dont_have_an_account_yet);
        String createNewAccount = getResources().getString(R.string.create_new_account);

        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(noAccountYet + " " + createNewAccount);

        CustomClickableSpannable clickableSpannable = new CustomClickableSpannable() {
            @Override
            public void onClick(@NonNull View widget) {
                // Starting signup also finishes this screen, so going back from signup does not
                // return here.
                EmailSignupActivity.startActivity(EmailLoginActivity.this);
                EmailLoginActivity.this.finish();
            }
        };
        spannableStringBuilder.setSpan(clickableSpannable, noAccountYet.length() + 1,
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        createAccountLink.setText(spannableStringBuilder);
        createAccountLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showIncorrectEmailOrPasswordError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_login_error_incorrect_password_or_email,
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInvalidPostDataError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_login_error_bad_post_data,
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void showEmptyFieldsError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_login_error_empty_fields, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInvalidEmailError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_login_error_invalid_email,
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void showEmailSentSnackbar(String email) {
        // The address is inserted into the localized format string, which is expected to hold one
        // placeholder for it.
        String message = String.format(getString(R.string.email_login_password_reset_email_sent), email);
        // Indefinite length keeps the notice on screen until its Close action dismisses it.
        Snackbar snackbar = Snackbar.make(constraintLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.close, v -> snackbar.dismiss());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    @OnClick(R.id.email_login_go_back)
    public void onActionBarBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // This replaces the default back behavior: the login screen is started anew and this one
        // is finished, rather than returning to whatever screen lay beneath.
        LoginActivity.startLoginActivity(this);
        finish();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressHelper.showProgressDialog(this);
        } else {
            progressHelper.dismissProgressDialog();
        }
    }
}
