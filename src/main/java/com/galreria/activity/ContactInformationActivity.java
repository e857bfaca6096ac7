/*
 * Shows the user's email and phone number, each with a checked or blank status icon, loaded from
 * the profile settings API for the current user id. loadData runs on create, runs again on restart
 * after onStop has cleared pending requests, and runs whenever a PhoneVerifiedEvent arrives on the
 * shared bus. Results are copied into a ContactInformationModel, and refreshViews renders the rows
 * from that model. A PhoneSettings event on the bus updates only the phone fields, without a
 * network call. Tapping a row opens the email update screen or the phone number update screen.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.PhoneSettings;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.event.PhoneVerifiedEvent;
import com.galreria.mvp.view.ContactInformationView;
import com.galreria.session.UserSession;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BoxedButton;
import com.galreria.widget.model.ContactInformationModel;
import com.squareup.otto.Subscribe;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ContactInformationActivity extends BaseActivity implements ContactInformationView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contact_information_progress)
    View progressView;
    @BindView(R.id.contact_information_box)
    View contentBox;
    @BindView(R.id.contact_information_email)
    BoxedButton emailView;
    @BindView(R.id.contact_information_phone_number)
    BoxedButton phoneNumberView;
    @BindView(R.id.content_contact_information)
    View contactInformationContainer;

    /**
     * Read once, when the activity object is constructed, from the application-wide session.
     */
    UserSession userSession = MainApplication.userSession;

    /**
     * Single source for the rows: both the API load and the bus events write here before
     * refreshViews runs.
     */
    private ContactInformationModel model = new ContactInformationModel();

    private Navigation navigation;

    /**
     * Tracks in-flight settings requests so onStop can cancel them.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ContactInformationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information);
        ButterKnife.bind(this);
        navigation = new NavigationImpl(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The content box stays hidden until settings arrive, so a failed first load leaves only
        // the progress view and the error snackbar.
        showContentViews(false);
        // Registered in onCreate and unregistered in onDestroy, so bus events still reach this
        // activity while it is stopped.
        MainApplication.bus.register(this);
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() cancels a pending settings request but keeps the CompositeSubscription usable. A
        // later loadData, for example after PhoneVerifiedEvent or in onRestart, can still add to it.
        subscriptions.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads again what onStop may have cancelled.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
    }

    private void showContentViews(boolean show) {
        contentBox.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void loadData() {
        // Results are observed on the UI scheduler, so setSettings and onError can touch views.
        // The progress view is shown on subscribe and hidden by doAfterTerminate after either
        // success or error.
        subscriptions.add(MainApplication.galreRiaApiV1.getProfileSettings(userSession.getUserId())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> showProgress(true))
                .doAfterTerminate(() -> showProgress(false))
                .subscribe(this::setSettings, this::onError));
    }

    private void setSettings(ProfileSettings profileSettings) {
        // A null settings object is ignored, keeping whatever the model and views already show.
        if (profileSettings == null) {
            return;
        }
        // getEmail() and getPhone() are dereferenced directly, so the settings are expected to
        // carry both parts.
        model.setEmail(profileSettings.getEmail().getValue());
        model.setEmailVerified(profileSettings.getEmail().isVerified());
        model.setPhoneNumber(profileSettings.getPhone().getPhoneNumberValue());
        model.setPhoneVerified(profileSettings.getPhone().isVerified());
        refreshViews();
    }

    private void refreshViews() {
        // The first successful load or phone event reveals the content box.
        showContentViews(true);
        // A row is marked CHECKED only when its value is non-empty and verified; a verified flag
        // with an empty value still shows BLANK.
        emailView.setStatusIconStyle(!TextUtils.isEmpty(model.getEmail()) && model.isEmailVerified() ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        phoneNumberView.setStatusIconStyle(!TextUtils.isEmpty(model.getPhoneNumber()) && model.isPhoneVerified() ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        emailView.setSubtitle(model.getEmail());
        phoneNumberView.setSubtitle(model.getPhoneNumber());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable t) {
        Timber.e(t, "Failed to get settings");
        // The same fixed message is shown for every kind of load failure.
        showErrorMessage("Failed to get settings");
    }

    @Override
    public void showErrorMessage(String message) {
        // The snackbar is anchored to the content container view.
        SnackbarHelper.showError(contactInformationContainer, message, Snackbar.LENGTH_LONG);
    }

    @OnClick(R.id.contact_information_email)
    public void onEmailClicked(View view) {
        navigation.goToUpdateEmail();
    }

    @OnClick(R.id.contact_information_phone_number)
    public void onPhoneClicked(View view) {
        // The phone screen is started directly, while the email row goes through the navigation
        // helper.
        UpdatePhoneNumberActivity.startActivity(this);
    }

    /**
     * Otto calls this for every PhoneSettings object posted on the bus while this activity is
     * registered; the model is updated without refetching.
     */
    @Subscribe
    public void onPhoneSettingsEvent(PhoneSettings phoneSettings) {
        model.setPhoneNumber(phoneSettings.getPhoneNumberValue());
        model.setPhoneVerified(phoneSettings.isVerified());
        refreshViews();
    }

    @Subscribe
    public void onPhoneVerifiedEvent(PhoneVerifiedEvent event) {
        // Verification changes server-side state, so the full settings are fetched again.
        loadData();
    }

}
