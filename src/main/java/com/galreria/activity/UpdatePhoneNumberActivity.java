/*
 * Lets the user change their phone number: they pick a dial code, enter a number, save it, and
 * then enter and verify a code. Edits, clicks and the bus's UserLoadedEvent are forwarded to a
 * presenter. The UpdatePhoneNumberView methods switch the layout between the loading, editing,
 * saving and verifying states. The activity registers with the MainApplication bus in onCreate and
 * unregisters in onDestroy, while the presenter is attached only between onStart and onStop.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.CountryCode;
import com.galreria.event.UserLoadedEvent;
import com.galreria.mvp.presenter.UpdatePhoneNumberPresenter;
import com.galreria.mvp.presenter.UpdatePhoneNumberPresenterImpl;
import com.galreria.mvp.view.UpdatePhoneNumberView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.CountryUtils;
import com.galreria.util.Utils;
import com.galreria.util.navigation.NavigationImpl;
import com.squareup.otto.Subscribe;

import java.util.List;

public class UpdatePhoneNumberActivity extends BaseActivity implements UpdatePhoneNumberView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.updatePhoneNestedScrollView) ScrollView scrollView;
    @BindView(R.id.update_phone_number_dial_code) EditText phoneDialCode;
    @BindView(R.id.update_phone_number_field) EditText phoneNumber;
    @BindView(R.id.update_phone_resending_progress) ProgressBar resendingProgress;
    @BindView(R.id.update_phone_loading_progress) ProgressBar loadingProgress;
    @BindView(R.id.update_phone_saving_progress) ProgressBar savingProgress;
    @BindView(R.id.update_phone_verifying_progress) ProgressBar verifyingProgress;
    @BindView(R.id.update_phone_verification_code_description_bottom) View verifyDescription;
    @BindView(R.id.update_phone_verification_code_field) EditText verificationCodeField;
    @BindView(R.id.update_phone_save_button) Button saveButton;
    @BindView(R.id.update_phone_verify_button) Button verifyButton;
    @BindView(R.id.update_phone_verification_code_resend) View resend;

    /**
     * These are the views shown while editing, hidden as a block during loading. The save button
     * is not in this list and is handled on its own.
     */
    @BindViews({R.id.update_phone_message, R.id.update_phone_number_dial_code,
            R.id.update_phone_number_field, R.id.update_phone_verification_code_message,
            R.id.update_phone_verification_code_resend, R.id.update_phone_verification_code_description_bottom,
            R.id.update_phone_verification_code_field, R.id.update_phone_verify_button,
    }) List<View> allContentViews;

    /**
     * The verification section, a subset of allContentViews, which showVerification toggles as a
     * group.
     */
    @BindViews({R.id.update_phone_verification_code_message, R.id.update_phone_verification_code_resend,
            R.id.update_phone_verification_code_description_bottom,
            R.id.update_phone_verification_code_field, R.id.update_phone_verify_button,
    }) List<View> verificationCodeViews;

    private UpdatePhoneNumberPresenter presenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UpdatePhoneNumberActivity.class);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_number);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This is paired with the unregister in onDestroy rather than onStop, so UserLoadedEvent
        // keeps arriving while the activity is stopped.
        MainApplication.bus.register(this);

        presenter = new UpdatePhoneNumberPresenterImpl(this, MainApplication.userSession,
                MainApplication.galreRiaApiV1, MainApplication.rxSchedulers, new NavigationImpl(this));
    }

    @Override protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is treated like the back
     * button; any other item falls through to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnTextChanged(R.id.update_phone_number_field)
    public void onPhoneNumberChanged(CharSequence text) {
        presenter.onPhoneNumberChanged(text);
    }

    @Subscribe
    public void onUser(UserLoadedEvent userLoadedEvent) {
        presenter.onUserLoadedEvent();
    }

    @OnClick(R.id.update_phone_save_button)
    public void onSaveClicked(View view) {
        presenter.onSaveButtonClicked();
    }

    @OnClick(R.id.update_phone_number_dial_code)
    public void onDialCodeClicked(View view) {
        presenter.onDialCodeButtonClicked();
    }

    @OnClick(R.id.update_phone_verify_button)
    public void onVerifyClicked(View view) {
        presenter.onVerificationButtonClicked();
    }

    @OnTextChanged(R.id.update_phone_verification_code_field)
    public void onVerificationCodeChanged(CharSequence text) {
        presenter.onVerificationCodeChanged(text);
    }

    @OnClick(R.id.update_phone_verification_code_resend)
    public void onResendClicked(View view) {
        presenter.onResendButtonClicked();
    }

    @Override public void showDialCode(String dialCode) {
        // Adds a plus sign, so a dial code of "44" is shown as "+44".
        phoneDialCode.setText(String.format("+%s", dialCode));
    }

    @Override public void showPhoneNumber(String phoneNumber) {
        this.phoneNumber.setText(phoneNumber);
    }

    @Override public void savingPhoneNumber(boolean show) {
        // The save button stays disabled for as long as the saving spinner is visible.
        savingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        enableSaveButton(!show);
    }

    @Override public void showVerification(boolean verification) {
        ButterKnife.apply(verificationCodeViews, verification ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
        // The save button and the verification section are shown in turn: a value of true hides
        // save and shows the code views.
        saveButton.setVisibility(verification ? View.GONE : View.VISIBLE);
        // This call re-enables the verify button as a side effect, so the disabling call on the
        // next line must come after it. In this order, the section always opens with the verify
        // button disabled until the presenter enables it.
        showSavingVerificationCode(false);
        enableVerificationButton(false);
        if (verification) {
            focusVerificationCodeView();
        }
    }

    @Override public void showSavingVerificationCode(boolean show) {
        verifyingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        enableVerificationButton(!show);
    }

    @Override public void resendingVerificationCode(boolean show) {
        // INVISIBLE instead of GONE keeps the spinner's space reserved while it is hidden.
        resendingProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        resend.setEnabled(!show);
    }

    @Override public void showDialCodeSelectionDialog() {
        CountryUtils countryUtils = MainApplication.countryUtils;
        String[] countries = countryUtils.getCountryNameAndDialCodes();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.update_phone_number_dial_code_dialog_title);
        // The tapped position is used as an index into getFilteredCountryCodes, so that list must
        // match getCountryNameAndDialCodes entry for entry. For example, tapping the third name
        // reads countryCodes.get(2) and passes its dial code to the presenter.
        builder.setItems(countries, (dialogInterface, value) -> {
            List<CountryCode> countryCodes = countryUtils.getFilteredCountryCodes();
            presenter.onDialCodeSelected(countryCodes.get(value).getDialCode());
        });
        builder.create().show();
    }

    @Override public void showMessage(@NonNull String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableSaveButton(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override public void enableVerificationButton(boolean enabled) {
        verifyButton.setEnabled(enabled);
    }

    @Override public void focusVerificationCodeView() {
        // Returns without doing anything when the field is not bound.
        if (verificationCodeField == null) return;
        verificationCodeField.requestFocus();
        Utils.openKeyboardFor(verificationCodeField);
        // Wait for the keyboard to open before scrolling the verification section into view
        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, verifyDescription.getBottom()), 200);
    }

    @Override
    public void showLoadingProgress(boolean show) {
        // Loading shows only the spinner and hides all editing content.
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        ButterKnife.apply(allContentViews, show ? ButterknifeUtils.GONE : ButterknifeUtils.VISIBLE);
        // Both secondary spinners are reset whether loading starts or stops.
        resendingProgress.setVisibility(View.GONE);
        savingProgress.setVisibility(View.GONE);
        // The save button is hidden in both cases, even after loading ends. It becomes visible
        // again only through showVerification(false).
        saveButton.setVisibility(View.GONE);
    }
}
