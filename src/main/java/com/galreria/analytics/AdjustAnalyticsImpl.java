/*
 * Reports app actions to the Adjust SDK. The constructor starts Adjust in production mode with the
 * token from resources and passes the Google advertising id to DeviceInfo when it arrives. It also
 * ties activity resume and pause to Adjust sessions and attaches device parameters plus a user id
 * parameter that follows the session's current user. Each tracking method then sends one event
 * named by a token from the Event enum, and the two payment methods attach revenue. Several
 * interface methods are left empty, so those calls never reach Adjust.
 */
package com.galreria.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.galreria.R;
import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;
import com.galreria.session.DeviceInfo;
import com.galreria.session.UserSession;

import lombok.Getter;
import timber.log.Timber;

public class AdjustAnalyticsImpl implements Analytics {

    /**
     * Maps each tracked action to the token string that identifies its event in Adjust; the tokens
     * are passed unchanged to AdjustEvent.
     */
    private enum Event {
        AllowLocation("bfym32"),
        AllowPush("7dbrqd"),
        BecomeLocal("nog838"),
        BookLocal("1urs8s"),
        BuyMembership("xc7u6n"),
        ContactLocal("agn7xl"),
        DisallowLocation("lvqibd"),
        DisallowPush("jko7wz"),
        EnableLocation("v5l23h"),
        EnablePush("jnmtdw"),
        Login("7mi3hj"),
        NotEnableLocation("tory3y"),
        NotEnablePush("s18pi7"),
        SignUp("xseogv"),
        UpfrontPayment("qb40xa"),
        ViewLocal("fod59u"),
        ViewLocal30Sec("ktofri");

        @Getter
        private final String token;

        Event(String token) {
            this.token = token;
        }
    }

    public AdjustAnalyticsImpl(Application app, DeviceInfo deviceInfo, UserSession session) {
        // SDK logging is silenced, but event success, failure and attribution changes are still
        // written through the Timber listeners set below.
        LogLevel logLevel = LogLevel.SUPRESS;

        String token = app.getString(R.string.adjust_token);
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        final AdjustConfig config = new AdjustConfig(app, token, environment);
        config.setLogLevel(logLevel);
        config.setOnEventTrackingFailedListener(adjustEventFailure -> Timber.e("AdjustEventFail:%s", adjustEventFailure));
        config.setOnEventTrackingSucceededListener(adjustEventSuccess -> Timber.v("AdjustEventSuccess:%s", adjustEventSuccess));
        config.setOnAttributionChangedListener(adjustAttribution -> Timber.v("Adjust onAttributionChanged:%s", adjustAttribution));

        Adjust.onCreate(config);
        // The advertising id comes back through the callback rather than as a return value, so
        // initSessionCallbacks below reads whatever deviceInfo.getIdfa() holds at that moment.
        Adjust.getGoogleAdId(app, deviceInfo::onUpdateIdfa);

        // Registered on the application, so it covers every activity that resumes or pauses after
        // construction.
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        initSessionCallbacks(deviceInfo);

        // Each emission of the session's user sends that user's id as text, or "-1" when no user
        // is present; for example, a user with id 42 gives "42".
        session.userObservable()
                .map(userOpt -> userOpt.isPresent() ? String.valueOf(userOpt.get().getId()) : "-1") // get user id or "-1"
                .subscribe(
                        userId -> {
                            Adjust.addSessionCallbackParameter("sa_user_id", userId);
                            Adjust.addSessionPartnerParameter("fb_content_id", userId);
                        },
                        e -> Timber.e(e, "Adjust analytics failed to RefreshUser")
                );
    }

    /**
     * Fixed device parameters sent with Adjust sessions, set once during construction.
     */
    private void initSessionCallbacks(DeviceInfo deviceInfo) {
        Adjust.addSessionCallbackParameter("sa_device", "android");
        Adjust.addSessionCallbackParameter("sa_device_token", deviceInfo.getIdfa());
        Adjust.addSessionCallbackParameter("sa_device_info", deviceInfo.getInfo());

        Adjust.addSessionPartnerParameter("fb_content_type", "product");
    }

    @Override
    public void allowLocation() {
        Adjust.trackEvent(new AdjustEvent(Event.AllowLocation.getToken()));
    }

    @Override
    public void disallowLocation() {
        Adjust.trackEvent(new AdjustEvent(Event.DisallowLocation.getToken()));
    }

    @Override
    public void enableLocation() {
        Adjust.trackEvent(new AdjustEvent(Event.EnableLocation.getToken()));
    }

    @Override
    public void notEnableLocation() {
        Adjust.trackEvent(new AdjustEvent(Event.NotEnableLocation.getToken()));
    }

    @Override
    public void becomeLocal() {
        Adjust.trackEvent(new AdjustEvent(Event.BecomeLocal.getToken()));
    }

    @Override
    public void bookLocal() {
        Adjust.trackEvent(new AdjustEvent(Event.BookLocal.getToken()));
    }

    /**
     * No Adjust event is sent here; membership revenue is reported only by buyMembership.
     */
    @Override
    public void membershipSelected(PriceInfo membershipPrice, Duration duration) {
    }

    @Override
    public void buyMembership(PriceInfo membershipPrice) {
        AdjustEvent buyMembership = new AdjustEvent(Event.BuyMembership.getToken());
        // The event carries the full price in its own currency, so Adjust records the amount paid
        // rather than just the fact of a purchase.
        buyMembership.setRevenue(membershipPrice.getFullPrice(), membershipPrice.getCurrency());
        Adjust.trackEvent(buyMembership);
    }

    @Override
    public void contactLocal() {
        Adjust.trackEvent(new AdjustEvent(Event.ContactLocal.getToken()));
    }

    @Override
    public void login(String method) {
        // The method argument is not sent, so every login produces the same event.
        Adjust.trackEvent(new AdjustEvent(Event.Login.getToken()));
    }

    @Override
    public void signUp(String method) {
        Adjust.trackEvent(new AdjustEvent(Event.SignUp.getToken()));
    }

    @Override
    public void upfrontPayment(PriceInfo price) {
        AdjustEvent upfrontPayment = new AdjustEvent(Event.UpfrontPayment.getToken());
        upfrontPayment.setRevenue(price.getFullPrice(), price.getCurrency());
        Adjust.trackEvent(upfrontPayment);
    }

    @Override
    public void viewLocal(Long id) {
        // The id is not sent; every view produces the same event.
        Adjust.trackEvent(new AdjustEvent(Event.ViewLocal.getToken()));
    }

    /**
     * This method, the other log methods and onUserLoaded do nothing here; of the shown
     * implementations, only DebugAnalyticsImpl logs them.
     */
    @Override
    public void logMessage(String message) {
    }

    @Override
    public void logLifecycle(String className, String eventName) {
    }

    @Override
    public void logContentViewEvent(String name, String type, String id) {
    }

    @Override
    public void logCitySearch(String city) {
    }

    @Override
    public void logInvite() {
    }

    @Override
    public void onUserLoaded(User user) {
    }

    @Override
    public void viewLocal30Sec(Long id) {
        Adjust.trackEvent(new AdjustEvent(Event.ViewLocal30Sec.getToken()));
    }

    /**
     * Tells Adjust when an activity of the app comes to the front or leaves it, so its sessions
     * follow the app's use.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        /**
         * Adjust session tracking here uses only resume and pause, so the remaining callbacks are
         * empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
