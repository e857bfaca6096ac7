/*
 * Shows and edits the three Messenger notification switches for the signed-in user. onCreate hides
 * the content, then loads settings from the API with a progress view shown meanwhile. On success
 * it reveals the content and sets each switch from the messenger category. Each toggle sends all
 * three switch states in one messenger-only settings object through an enqueued Retrofit call.
 * Success posts NotificationSettingsEvent on the bus; failure flips the toggled switch back and
 * shows a toast.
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
import com.galreria.mvp.view.MessengerNotificationSettingsView;
import com.galreria.session.UserSession;
import com.galreria.util.ButterknifeUtils;
import com.galreria.widget.BoxedButton;
import com.galreria.widget.model.MessengerNotificationsViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscription;

import timber.log.Timber;

public class MessengerNotificationSettingsActivity extends BaseActivity implements MessengerNotificationSettingsView {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessengerNotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.messenger_notification_settings_progress)
    View progressView;

    @BindViews({R.id.messenger_notifications_title, R.id.messenger_notifications_box})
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
     * Read once when the activity is built; its user id keys both the load and the save calls.
     */
    UserSession userSession = MainApplication.userSession;

    MessengerNotificationsViewModel model = new MessengerNotificationsViewModel();

    /**
     * Set by loadData and cancelled in onDestroy.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messenger_notification_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // initViews hides the content before loadData runs, so the switches appear only once
        // loaded values are set.
        initViews();
        loadData();
    }

    private void initViews() {
        showContentViews(false);
        // All three switches share one save path, and the toggled button is passed in so only it
        // is reset when the reply comes.
        bookingMessage.setOnSwitchToggledListener(this::saveNotificationSettings);
        tripOffer.setOnSwitchToggledListener(this::saveNotificationSettings);
        offer.setOnSwitchToggledListener(this::saveNotificationSettings);
    }

    private void loadData() {
        // Network work runs on the IO scheduler, and results, progress changes and toasts come
        // back on the UI scheduler. doAfterTerminate hides the progress view after both success
        // and error.
        subscription = MainApplication.galreRiaApiV1.getNotificationSettings(userSession.getUserId())
                .subscribeOn(MainApplication.rxSchedulers.getIoScheduler())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> showProgress(true))
                .doAfterTerminate(() -> showProgress(false))
                .subscribe(this::showNotificationSettings, this::onError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    @Override
    public void showContentViews(boolean show) {
        ButterKnife.apply(contentViews, show ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    @Override
    public void showNotificationSettings(NotificationSettings notificationSettings) {
        // Only the messenger category of the reply is read here.
        NotificationCategorySettings categorySettings = notificationSettings.getMessenger();
        showContentViews(true);
        bookingMessage.setSwitchChecked(categorySettings.isBookingMessage());
        tripOffer.setSwitchChecked(categorySettings.isTripOffer());
        offer.setSwitchChecked(categorySettings.isOffer());
    }

    @Override
    public void showProgress(boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles load failures only; save failures use their own message in onFailure.
     */
    @Override
    public void onError(Throwable e) {
        String message = "Could not load messenger notification settings";
        Timber.e(e, message);
        showErrorMessage(message);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Built from the current state of all three switches, not just the toggled one, so the server
     * gets the whole messenger category. For example, booking on, trip offer off and offer on give
     * (true, false, true). Only the messenger category is set in this object.
     */
    private void saveNotificationSettings(BoxedButton button) {
        NotificationSettings notificationSettings = NotificationSettings.builder()
                .messenger(
                        new NotificationCategorySettings(bookingMessage.isChecked(), tripOffer.isChecked(),
                                offer.isChecked())
                ).build();

        // enqueue runs the request in the background, and on Android Retrofit delivers the
        // callbacks on the main thread, so they can touch views.
        MainApplication.galreRiaApiV1.postNotificationSettingsCall(userSession.getUserId(), notificationSettings)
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
                        String errorMessage = "Could not save Facebook Messenger notification settings";
                        button.setLoading(false);
                        // Nothing was saved, so the switch goes back to its saved state.
                        button.setSwitchChecked(!button.isChecked());
                        Timber.e(t, errorMessage);
                        Toast.makeText(MessengerNotificationSettingsActivity.this, errorMessage,
                                Toast.LENGTH_SHORT).show();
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
