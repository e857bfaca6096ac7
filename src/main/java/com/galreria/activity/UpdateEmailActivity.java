/*
 * Lets the user change their account email and confirm it with a verification code, with the
 * presenter making every decision and this activity only reflecting it. Text changes in both
 * inputs, and clicks on update, verify and resend, are forwarded together with the current field
 * contents. The presenter answers through the UpdateEmailView callbacks, which toggle errors,
 * buttons, the verification section, progress and snackbars. The presenter is attached in onStart
 * and detached in onStop, and both buttons start disabled until it enables them.
 */
package com.galreria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.mvp.presenter.UpdateEmailPresenter;
import com.galreria.mvp.presenter.UpdateEmailPresenterImpl;
import com.galreria.mvp.view.UpdateEmailView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.Utils;

import java.util.List;

import lombok.NonNull;

public class UpdateEmailActivity extends BaseActivity implements UpdateEmailView {

    @BindView(R.id.update_email_button) View emailUpdateButton;
    @BindView(R.id.update_email_verification_button) View emailVerificationButton;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.update_email_container) View container;
    @BindView(R.id.update_email_input) EditText emailInput;
    @BindView(R.id.update_email_verification_input) EditText verificationCodeInput;
    @BindView(R.id.update_email_input_layout) TextInputLayout emailInputLayout;
    @BindView(R.id.update_email_verification_input_layout) TextInputLayout verificationInputLayout;

    /**
     * These four views are shown and hidden together as the verification section; showVerification
     * applies one setter to all of them.
     */
    @BindViews({R.id.update_email_verification_input_layout, R.id.update_email_verification_resend_button, R.id.update_email_verification_label, R.id.update_email_verification_button})
    List<View> verificationViews;

    private UpdateEmailPresenter presenter;
    private ProgressDialogHelper progressHelper;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UpdateEmailActivity.class);
        activity.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_email);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.title_activity_update_email);

        // A single helper is kept for the activity's life, so showProgress(false) reaches the same
        // helper that showProgress(true) used.
        progressHelper = new ProgressDialogHelper();

        presenter = new UpdateEmailPresenterImpl(this, MainApplication.userSession,
                MainApplication.galreRiaApiV1, MainApplication.rxSchedulers,
                MainApplication.httpExceptionToResponse);

        // Each click reads the field at that moment, so the presenter receives the current text
        // rather than a value captured at setup.
        emailUpdateButton.setOnClickListener(view -> presenter.onEmailUpdateClicked(getEmail()));

        emailVerificationButton.setOnClickListener(view -> presenter.onEmailVerifyClicked(getCode()));

        // Both buttons stay unusable until the presenter calls enableEmailSubmitButton or
        // enableEmailVerifyButton.
        emailUpdateButton.setEnabled(false);
        emailVerificationButton.setEnabled(false);
    }

    @Override protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @NonNull
    private String getEmail() { return emailInput.getText().toString(); }

    private String getCode() { return verificationCodeInput.getText().toString(); }

    @Override public void showGenericErrorMessage() {
        SnackbarHelper.showError(container, R.string.generic_error, Snackbar.LENGTH_LONG);
    }

    /**
     * The invalid-email error and the email-taken error share this one error slot on
     * emailInputLayout, so clearing either one removes whichever message is showing.
     */
    @Override public void showInvalidEmailError(boolean error) {
        if (error) {
            emailInputLayout.setError(getString(R.string.update_email_error_invalid_email));
        } else {
            emailInputLayout.setError(null);
        }
    }

    @Override
    public void showEmail(String email) {
        // TextUtils.isEmpty is true for both null and "", so an absent email leaves the user's
        // typed text in place instead of wiping the field.
        if(!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
        }
    }

    /**
     * Fires on every change, including the setText in showEmail, so displaying a stored email also
     * passes that email through the presenter's text handling.
     */
    @OnTextChanged(R.id.update_email_input)
    public void onEmailTextChanged(CharSequence emailInput) {
        presenter.onEmailTextChanged(emailInput.toString());
    }

    @OnTextChanged(R.id.update_email_verification_input)
    public void onVerificationChanged(CharSequence verificationCode) {
        presenter.onVerificationCodeChanged(verificationCode.toString());

    }

    @OnClick(R.id.update_email_verification_resend_button)
    public void onResendButtonClicked(View view) {
        // Sends the email currently typed in the field, not the one last submitted.
        presenter.onResendButtonClicked(getEmail());
    }

    @Override public void showProgress(boolean loading) {
        progressHelper.showProgress(this, loading);
    }

    @Override public void showVerification(boolean show) {
        // Applies one visibility action to all four bound verification views at once.
        ButterKnife.apply(verificationViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override public void showEmailTakenError(boolean error) {
        if (error) {
            emailInputLayout.setError(getString(R.string.update_email_error_email_already_taken));
        } else {
            emailInputLayout.setError(null);
        }
    }

    @Override public void showVerificationSuccessMessage() {
        SnackbarHelper.showSuccess(container, R.string.update_email_verify_success, Snackbar.LENGTH_LONG);
    }

    @Override public void showVerificationFailedError(boolean error) {
        if (error) {
            verificationInputLayout.setError(getString(R.string.update_email_verify_error));
        } else {
            verificationInputLayout.setError(null);
        }
    }

    @Override public void enableEmailSubmitButton(boolean enabled) {
        emailUpdateButton.setEnabled(enabled);
    }

    @Override public void enableEmailVerifyButton(boolean enabled) {
        emailVerificationButton.setEnabled(enabled);
    }

    /**
     * The keyboard is closed for both fields, because either of them may hold focus when the
     * presenter asks.
     */
    @Override public void hideKeyboard() {
        Utils.closeKeyboardFor(emailInputLayout);
        Utils.closeKeyboardFor(verificationInputLayout);
    }

    @Override public void showVerificationResendDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.update_email_verification_resend_dialog_message);
        alertDialogBuilder.setPositiveButton(R.string.resend, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            presenter.onVerificationCodeResendSubmit();
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        alertDialogBuilder.show();
    }

    @Override public void showVerificationFailedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Linkify.ALL turns any web address, email address, phone number or map address found in
        // the message text into link spans.
        SpannableString spannableString = new SpannableString(MainApplication.context.getText(R.string.update_email_verification_failed_dialog_message));
        Linkify.addLinks(spannableString, Linkify.ALL);
        alertDialogBuilder.setMessage(spannableString);
        alertDialogBuilder.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss());
        // Here resend sits on the negative button and OK only dismisses. Both this dialog and the
        // resend dialog end in presenter.onVerificationCodeResendSubmit.
        alertDialogBuilder.setNegativeButton(R.string.resend, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            presenter.onVerificationCodeResendSubmit();
        });
        alertDialogBuilder.show();
    }

    @Override public void showVerificationResendSuccessMessage() {
        SnackbarHelper.showSuccess(container, R.string.update_email_verification_resend_success_message, Snackbar.LENGTH_LONG);
    }

    @Override public void showEmailUpdateSuccessMessage() {
        SnackbarHelper.showSuccess(container, R.string.update_email_success_message, Snackbar.LENGTH_LONG);
    }
}
