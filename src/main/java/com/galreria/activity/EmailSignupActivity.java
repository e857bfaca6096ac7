/*
 * Email signup screen that reads name, email and password and hands them to a presenter, which
 * drives the screen through the EmailSignupView methods. onCreate binds the views, builds the
 * "sign in here" link and creates the presenter. onStart attaches the presenter and onStop
 * detaches it. Back, both from the custom back view and from the system, opens the login screen
 * and finishes this activity. Errors appear as long snackbars and results appear as dialogs.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import com.galreria.mvp.model.EmailSignupFormModel;
import com.galreria.mvp.presenter.EmailSignupPresenter;
import com.galreria.mvp.presenter.EmailSignupPresenterImpl;
import com.galreria.mvp.view.EmailSignupView;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.CustomClickableSpannable;

public class EmailSignupActivity extends BaseActivity implements EmailSignupView {

    @BindView(R.id.email_signup_constraintLayout)
    View constraintLayout;
    @BindView(R.id.email_signup_go_back)
    View goBack;
    @BindView(R.id.email_signup_nameField)
    EditText name;
    @BindView(R.id.email_signup_emailField)
    EditText email;
    @BindView(R.id.email_signup_emailPasswordField)
    EditText password;
    @BindView(R.id.email_signup_confirmation_button)
    View confirmationButton;
    @BindView(R.id.email_signup_login)
    TextView signInLink;

    /**
     * Holds the progress dialog so that showProgress(false) can dismiss the same dialog it opened.
     */
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Created in onCreate, so the span click and the button handlers can use it only after
     * onCreate has run.
     */
    private EmailSignupPresenter presenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EmailSignupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_signup);
        initActionBar();

        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it writes to signInLink.
        initLoginLink();
        progressDialogHelper = new ProgressDialogHelper();

        presenter = new EmailSignupPresenterImpl(
                this,
                MainApplication.analytics,
                MainApplication.galreRiaApiV1,
                MainApplication.rxSchedulers,
                new NavigationImpl(this),
                MainApplication.serializer
        );
    }

    /**
     * onAttach on start pairs with onDetach on stop, so the presenter is attached only while the
     * screen is started.
     */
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

    private void initActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }

        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initLoginLink() {
        String alreadyHaveAccount = getResources().getString(R.string.already_have_an_account);
        String signInHere = getResources().getString(R.string.sign_in_here);
        // The joining space decides where the span starts: with a 10-character first string, the
        // span covers index 11 to the end, which is only the "sign in" part.
        String fullText = alreadyHaveAccount + " " + signInHere;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);

        CustomClickableSpannable loginSpan = new CustomClickableSpannable() {

            @Override
            public void onClick(View widget) {
                presenter.onLoginClicked();
            }
        };
        // Exclusive at both ends, so text inserted at either edge would not join the span.
        spannableStringBuilder.setSpan(loginSpan, alreadyHaveAccount.length() + 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signInLink.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps never reach the clickable span.
        signInLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The binding class attaches this handler to the go-back view through a debouncing listener.
     */
    @OnClick(R.id.email_signup_go_back)
    public void onActionBarBackButtonClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.email_signup_confirmation_button)
    void onClickConfirmationButton(View view) {
        // The model is built from the fields' current text when the button is tapped, so it always
        // reflects the latest input.
        presenter.onConfirmButtonClicked(getEmailSignupFormModel());
    }

    @NonNull
    private EmailSignupFormModel getEmailSignupFormModel() {
        return new EmailSignupFormModel(
                name.getText().toString(),
                email.getText().toString(),
                password.getText().toString()
        );
    }

    /**
     * Overrides default back so it always returns to the login screen and closes signup, instead
     * of popping to whatever screen lay beneath.
     */
    @Override
    public void onBackPressed() {
        LoginActivity.startLoginActivity(this);
        finish();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressDialogHelper.showProgressDialog(this);
        } else {
            progressDialogHelper.dismissProgressDialog();
        }
    }

    @Override
    public void showEmailSignupSuccessDialog(String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);

        builder.setTitle(R.string.email_signup_success_confirmation_dialog_title);
        AdvancedSpannableStringBuilder message = new AdvancedSpannableStringBuilder();
        // The email address is appended after a space and coloured azure so it stands out from the
        // message text.
        message
                .append(getString(R.string.email_signup_success_confirmation_dialog_message))
                .append(" ")
                .append(email, new ForegroundColorSpan(MainApplication.resources.getColor(R.color.text_azure)));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.email_signup_success_confirmation_button, (dialog, which) -> dialog.dismiss());
        // The dismiss listener fires however the dialog closes, by the button or otherwise, so the
        // presenter is always told.
        builder.setOnDismissListener(dialog -> presenter.onEmailSignupSuccessDialogDismiss());

        builder.create().show();
    }

    @Override
    public void showEmailExistsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);

        builder.setTitle(R.string.email_signup_email_exists_dialog_title);
        builder.setMessage(R.string.email_signup_email_exists_dialog_message);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        // Dismisses first, then lets the presenter act on the login-instead choice.
        builder.setPositiveButton(R.string.email_signup_email_exists_login_instead_button,
                (dialog, which) -> {
                    dialog.dismiss();
                    presenter.onEmailExistDialogLoginClicked();
                });

        builder.create().show();
    }

    @Override
    public void showFormDataError() {
        // Every error snackbar attaches to the root layout and uses LENGTH_LONG.
        SnackbarHelper.showError(constraintLayout, R.string.email_signup_error_bad_request, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showEmptyFieldsError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_signup_error_empty_fields, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInvalidEmailError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_signup_error_invalid_email, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInvalidNameError() {
        SnackbarHelper.showError(constraintLayout, R.string.email_signup_error_invalid_name_symbols, Snackbar.LENGTH_LONG);
    }
}
