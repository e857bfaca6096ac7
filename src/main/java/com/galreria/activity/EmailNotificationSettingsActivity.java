/*
 * Shows the user's email address and three email notification switches, and saves them. onCreate
 * binds the views, builds navigation, hides the content and starts loadData. loadData fetches
 * profile and notification settings together and fills the views on the UI thread. Each switch
 * toggle calls saveNotificationSettings, which posts all three switch values and posts the
 * server's reply on the app bus. onDestroy cancels the load subscription, which onCreate must have
 * set first.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.EmailSettings;
import com.galreria.api.entity.NotificationCategorySettings;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.event.NotificationSettingsEvent;
import com.galreria.mvp.view.EmailNotificationsSettingsView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BoxedButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscription;

import timber.log.Timber;

public class EmailNotificationSettingsActivity extends BaseActivity implements EmailNotificationsSettingsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.email_notification_settings_progress)
    View progressView;
    @BindView(R.id.email_notifications_email)
    BoxedButton email;
    @BindView(R.id.notifications_booking_message)
    BoxedButton bookingMessage;
    @BindView(R.id.notifications_trip_offer)
    BoxedButton tripOffer;
    @BindView(R.id.notifications_offer)
    BoxedButton offer;
    @BindViews({R.id.email_notifications_title, R.id.email_notifications_box})
    List<View> contentViews;

    /**
     * Set in onCreate before the email row's click listener can use it.
     */
    Navigation navigation;

    /**
     * Holds the load started in onCreate so onDestroy can cancel it.
     */
    private Subscription subscription;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EmailNotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_notification_settings);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The email row's lambda reads this field when clicked, so it must be assigned before the
        // user can tap the row.
        navigation = new NavigationImpl(this);

        initViews();
        loadData();
    }

    private void initViews() {
        // The title and box stay hidden until both settings requests succeed, so no default switch
        // state is shown as real.
        showContentViews(false);
        // The switch listener passes the toggled BoxedButton, which lets the save callback reset
        // only that button.
        bookingMessage.setOnSwitchToggledListener(this::saveNotificationSettings);
        tripOffer.setOnSwitchToggledListener(this::saveNotificationSettings);
        offer.setOnSwitchToggledListener(this::saveNotificationSettings);
        email.setOnClickListener(v -> navigation.goToUpdateEmail());
    }

    private void loadData() {
        // zipWith emits once both calls have emitted, pairing profile settings as first and
        // notification settings as second. If either call fails, onError runs and the content
        // stays hidden. The work runs on the IO scheduler and results arrive on the UI scheduler.
        // doAfterTerminate hides the progress view after success and after error.
        subscription = MainApplication.galreRiaApiV1.getProfileSettings(MainApplication.userSession.getUserId())
                .zipWith(
                        MainApplication.galreRiaApiV1.getNotificationSettings(MainApplication.userSession.getUserId()),
                        Pair::new)
                .subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> showProgress(true))
                .doAfterTerminate(() -> showProgress(false))
                .subscribe(result -> {
                    showProfileSettings(result.first);
                    showNotificationSettings(result.second);
                    showContentViews(true);
                }, this::onError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load that is still running, so its callbacks never touch the views of a
        // destroyed activity.
        subscription.unsubscribe();
    }

    private void showContentViews(boolean show) {
        // ButterknifeUtils supplies a view action that ButterKnife.apply runs on each view in the
        // list.
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showProfileSettings(ProfileSettings profileSettings) {
        EmailSettings emailSettings = profileSettings.getEmail();
        // The email row's subtitle shows the stored address.
        email.setSubtitle(emailSettings.getValue());
    }

    @Override
    public void showNotificationSettings(NotificationSettings notificationSettings) {
        NotificationCategorySettings emailSettings = notificationSettings.getEmail();

        // Only the email category of the notification settings drives these switches.
        bookingMessage.setSwitchChecked(emailSettings.isBookingMessage());
        tripOffer.setSwitchChecked(emailSettings.isTripOffer());
        offer.setSwitchChecked(emailSettings.isOffer());
    }

    @Override
    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        // The same text is both logged with the throwable and shown to the user.
        String error = "Could not load email notification settings.";
        Timber.e(throwable, error);
        showErrorMessage(error);
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts a full snapshot of all three switches, not only the one toggled. The button argument
     * is used only to reset its own loading and switch state once the request ends, saved or not.
     */
    private void saveNotificationSettings(BoxedButton button) {
        NotificationSettings notificationSettings = NotificationSettings.builder()
                .email(new NotificationCategorySettings(
                        bookingMessage.isChecked(),
                        tripOffer.isChecked(),
                        offer.isChecked()
                ))
                .build();

        MainApplication.galreRiaApiV1.postNotificationSettingsCall(MainApplication.userSession.getUserId(), notificationSettings)
                .enqueue(new Callback<NotificationSettings>() {
                    @Override
                    public void onResponse(Call<NotificationSettings> call, Response<NotificationSettings> response) {
                        // A non-2xx reply is sent through onFailure wrapped in an HttpException,
                        // so every failure resets the button in one place.
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        // On success the switch keeps its new value, and only the loading state
                        // ends.
                        button.setLoading(false);
                        button.showSwitch(true);
                        // Other subscribers receive the settings as the server returned them, not
                        // the snapshot that was sent.
                        MainApplication.bus.post(new NotificationSettingsEvent(response.body()));
                    }

                    @Override
                    public void onFailure(Call<NotificationSettings> call, Throwable throwable) {
                        String error = "Could not save email notification settings";
                        button.setLoading(false);
                        // Nothing was saved, so the switch goes back to its saved state.
                        button.setSwitchChecked(!button.isChecked());
                        Timber.e(throwable, error);
                        Toast.makeText(EmailNotificationSettingsActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, which the action bar enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
