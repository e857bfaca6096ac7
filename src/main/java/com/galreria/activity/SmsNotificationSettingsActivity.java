/*
 * Shows and edits the user's SMS notification switches and phone number. onCreate hides the
 * content, then requests profile settings and notification settings together and shows both once
 * both arrive. It registers on the app event bus so that phone-settings and phone-verified events
 * refresh the screen. Every switch toggle posts all three switch states and publishes the saved
 * result on an app relay. The load subscriptions live in a CompositeSubscription that onDestroy
 * unsubscribes, alongside unregistering from the bus.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.NotificationCategorySettings;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.PhoneSettings;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.event.NotificationSettingsEvent;
import com.galreria.event.PhoneVerifiedEvent;
import com.galreria.mvp.view.SmsNotificationsSettingsView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.widget.BoxedButton;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class SmsNotificationSettingsActivity extends BaseActivity
        implements SmsNotificationsSettingsView {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.sms_notifications_progress) View progress;

    /**
     * The title and box stay hidden until a load succeeds. Progress is shown in their place
     * meanwhile.
     */
    @BindViews({R.id.sms_notifications_title, R.id.sms_notifications_box})
    List<View> contentViews;

    @BindView(R.id.sms_notifications_phone_number) BoxedButton phoneNumber;

    @BindView(R.id.notifications_booking_message) BoxedButton bookingMessage;
    @BindView(R.id.notifications_trip_offer) BoxedButton tripOffer;
    @BindView(R.id.notifications_offer) BoxedButton offer;

    /**
     * Collects each loadData subscription, including reloads triggered by phone verification, so
     * onDestroy can cancel all of them at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SmsNotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_notifications);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        loadData();
        MainApplication.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching this destroyed screen.
        MainApplication.bus.unregister(this);
        subscriptions.unsubscribe();
    }

    /**
     * Content starts hidden. All three switches share one save handler, which reads every switch
     * rather than just the toggled one.
     */
    private void initViews() {
        showContentViews(false);
        bookingMessage.setOnSwitchToggledListener(button -> {
            saveNotificationSettings(button);
        });
        tripOffer.setOnSwitchToggledListener(button -> {
            saveNotificationSettings(button);
        });
        offer.setOnSwitchToggledListener(button -> {
            saveNotificationSettings(button);
        });
    }

    private void loadData() {
        // zipWith waits for both requests and emits one Pair. If either request fails, onError
        // runs and showContentViews(true) is never reached, so the content stays hidden.
        // doAfterTerminate hides progress on success and on error alike.
        subscriptions.add(MainApplication.galreRiaApiV1.getProfileSettings(MainApplication.userSession.getUserId())
                .zipWith(
                        MainApplication.galreRiaApiV1.getNotificationSettings(MainApplication.userSession.getUserId()),
                        Pair::new
                )
                .subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> showProgress(true))
                .doAfterTerminate(() -> showProgress(false))
                .subscribe(pair -> {
                    showProfileSettings(pair.first);
                    showNotificationSettings(pair.second);
                    showContentViews(true);
                }, this::onError));
    }

    private void showContentViews(boolean show) {
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showProfileSettings(ProfileSettings profileSettings) {
        // With a null profile only the subtitle changes, to the not-available text. The status
        // icon keeps whatever style it had.
        if(profileSettings != null) {
            PhoneSettings phoneSettings = profileSettings.getPhone();
            phoneNumber.setSubtitle(phoneSettings.getPhoneNumberValue());
            // A verified phone shows a checked icon and an unverified one shows a blank icon.
            phoneNumber.setStatusIconStyle(phoneSettings.isVerified() ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        } else {
            phoneNumber.setSubtitle(getString(R.string.not_available_abbr));
        }
    }

    @Override
    public void showNotificationSettings(NotificationSettings notificationSettings) {
        // Sets each switch from its matching SMS category flag.
        NotificationCategorySettings phoneSms = notificationSettings.getPhoneSms();
        bookingMessage.setSwitchChecked(phoneSms.isBookingMessage());
        tripOffer.setSwitchChecked(phoneSms.isTripOffer());
        offer.setSwitchChecked(phoneSms.isOffer());
    }

    @Override
    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "Failed to load sms notifications settings.");
        showErrorMessage("Failed to load sms notifications settings.");
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onPhoneSettingsEvent(PhoneSettings phoneSettings) {
        showProfileSettings(ProfileSettings.builder().phone(phoneSettings).build());
    }

    @Subscribe
    public void onPhoneVerifiedEvent(PhoneVerifiedEvent phoneVerifiedEvent) {
        // Runs a full reload, so both settings are fetched again and progress reappears.
        loadData();
    }

    /**
     * Builds the request from the current state of all three switches. For example, turning off
     * trip offer while the other two are on posts (true, false, true). switchButton is used only
     * to show loading on the toggled switch.
     */
    private void saveNotificationSettings(BoxedButton switchButton) {
        NotificationSettings notificationSettings = NotificationSettings.builder().phoneSms(new NotificationCategorySettings(
                bookingMessage.isChecked(),
                tripOffer.isChecked(),
                offer.isChecked()
        )).build();

        MainApplication.galreRiaApiV1.postNotificationSettings(MainApplication.userSession.getUserId(), notificationSettings)
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> switchButton.setLoading(true))
                .doAfterTerminate(() -> switchButton.setLoading(false))
                .subscribe(savedSettings -> {
                        // Publishes the settings the server returned, not the ones sent, to the
                        // app's notification-settings relay.
                        MainApplication.rxRelay.getNotificationSettings().onNext(new NotificationSettingsEvent(savedSettings));
                    },
                    e -> {
                        Timber.e(e, "Could not save sms notification settings");
                        Toast.makeText(this, "Could not save sms notification settings", Toast.LENGTH_SHORT).show();
                    });
    }

    @OnClick(R.id.sms_notifications_phone_number)
    public void onPhoneNumberClick(View selectPhoneNumberView) {
        UpdatePhoneNumberActivity.startActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
