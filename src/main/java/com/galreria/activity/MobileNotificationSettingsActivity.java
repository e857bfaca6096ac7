/*
 * Shows and edits the three mobile-push notification switches for the signed-in user. It loads,
 * toggles and saves the same way as the Messenger screen, but reads and writes the mobilePush
 * category. It also listens on the event bus, and a PhoneVerifiedEvent triggers another load.
 * Every load subscription goes into one CompositeSubscription, which onDestroy cancels together
 * with the bus registration.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.NotificationCategorySettings;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.event.NotificationSettingsEvent;
import com.galreria.event.PhoneVerifiedEvent;
import com.galreria.mvp.view.MobileNotificationsSettingsView;
import com.galreria.util.ButterknifeUtils;
import com.galreria.widget.BoxedButton;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class MobileNotificationSettingsActivity extends BaseActivity implements MobileNotificationsSettingsView {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MobileNotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.mobile_notifications_progress)
    View progress;

    @BindViews({R.id.mobile_notifications_title, R.id.mobile_notifications_box})
    List<View> contentViews;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.notifications_booking_message)
    BoxedButton bookingMessage;

    @BindView(R.id.notifications_trip_offer)
    BoxedButton tripOffer;

    @BindView(R.id.notifications_offer)
    BoxedButton offer;

    /**
     * Collects every load, including reloads after PhoneVerifiedEvent. Once it is unsubscribed in
     * onDestroy, RxJava cancels any subscription added later at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_notifications);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        loadData();
        // Lets onPhoneVerifiedEvent receive events; paired with unregister in onDestroy.
        MainApplication.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
        subscriptions.unsubscribe();
    }

    private void initViews() {
        showContentViews(false);
        bookingMessage.setOnSwitchToggledListener(this::saveNotificationSettings);
        tripOffer.setOnSwitchToggledListener(this::saveNotificationSettings);
        offer.setOnSwitchToggledListener(this::saveNotificationSettings);
    }

    private void loadData() {
        // Each call adds a new subscription, so a reload can overlap an earlier load that is still
        // running. The threading and progress handling match the Messenger screen.
        subscriptions.add(MainApplication.galreRiaApiV1.getNotificationSettings(MainApplication.userSession.getUserId())
                .subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> showProgress(true))
                .doAfterTerminate(() -> showProgress(false))
                .subscribe(
                        notificationSettings -> {
                            // Unlike the Messenger screen, the content appears here, after the
                            // switches are set, not inside showNotificationSettings.
                            showNotificationSettings(notificationSettings);
                            showContentViews(true);
                        },
                        this::onError));
    }

    private void showContentViews(boolean show) {
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showNotificationSettings(NotificationSettings notificationSettings) {
        // Only the mobilePush category of the reply is read.
        NotificationCategorySettings categorySettings = notificationSettings.getMobilePush();
        bookingMessage.setSwitchChecked(categorySettings.isBookingMessage());
        tripOffer.setSwitchChecked(categorySettings.isTripOffer());
        offer.setSwitchChecked(categorySettings.isOffer());
    }

    @Override
    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        String message = "Failed to load mobile notifications settings.";
        Timber.e(e, message);
        showErrorMessage(message);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onPhoneVerifiedEvent(PhoneVerifiedEvent phoneVerifiedEvent) {
        loadData();
    }

    private void saveNotificationSettings(BoxedButton button) {
        // Built from all three switches, not just the toggled one. For example, booking off, trip
        // offer on and offer on give (false, true, true). Only mobilePush is set in this object.
        NotificationSettings notificationSettings = NotificationSettings.builder()
                .mobilePush(
                        new NotificationCategorySettings(bookingMessage.isChecked(), tripOffer.isChecked(),
                                offer.isChecked())
                ).build();

        // On Android, Retrofit delivers these callbacks on the main thread, so they can update the
        // button and show toasts.
        MainApplication.galreRiaApiV1.postNotificationSettingsCall(MainApplication.userSession.getUserId(), notificationSettings)
                .enqueue(new retrofit2.Callback<NotificationSettings>() {
                    @Override
                    public void onResponse(Call<NotificationSettings> call, Response<NotificationSettings> response) {
                        // onResponse also runs for non-2xx replies. There body() is null, so they
                        // go to onFailure.
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        button.setLoading(false);
                        button.showSwitch(true);
                        // The saved settings from the reply go out on the bus to any subscriber.
                        MainApplication.bus.post(new NotificationSettingsEvent(response.body()));
                    }

                    @Override
                    public void onFailure(Call<NotificationSettings> call, Throwable t) {
                        String message = "Could not save mobile notification settings";
                        button.setLoading(false);
                        // Nothing was saved, so the switch goes back to its saved state.
                        button.setSwitchChecked(!button.isChecked());
                        Timber.e(t, message);
                        Toast
                                .makeText(MobileNotificationSettingsActivity.this, message, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow, enabled in onCreate, acts like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
