/*
 * Exercises the app's platform-facing jobs under Robolectric against one shared backend: deep-link
 * and deferred-link onboarding config, MainActivity's location, permission and update dialogs,
 * push notifications and token registration, the periodic city-change job, and analytics fan-out.
 * Each test first waits for the API config or logs in a fresh user, then drives activities,
 * services or jobs and checks what they started, showed or sent. State lives in static singletons
 * on MainApplication and in the remote-config and deferred-link values, which the after-hook
 * resets so the tests do not depend on each other's order.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.applinks.AppLinkData;
import com.firebase.jobdispatcher.PlatformJobService;
import com.galreria.activity.ConversationActivity;
import com.galreria.activity.GalreriaSchemeActivity;
import com.galreria.activity.IntroOnboardingTutorialActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.LoginActivity;
import com.galreria.activity.MainActivity;
import com.galreria.api.AuthResponse;
import com.galreria.api.AuthenticationStatus;
import com.galreria.api.entity.LoginType;
import com.galreria.fragment.OnboardingAnimatingFragment;
import com.galreria.util.AppFirebaseMessagingService;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A3–A8: onboarding, deep links, the main screen's dialogs, push, the city-change job, analytics. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * The same Application instance is shared with MainApplication's statics; tests call onCreate
     * on it again to replay app start with changed inputs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        // Called once before any test, so every test in the class talks to the same server
        // instance and its clock.
        server();
    }

    @After
    public void resetStandIns() {
        // Clears the deferred link so a later test's app.onCreate does not pick up this test's
        // onboarding values.
        AppLinkData.setDeferredAppLinkData(null, null, null);
        // The server values are emptied before the fetch below, so the fetch activates defaults;
        // reversing the two lines would fetch the stale values.
        FirebaseRemoteConfig.getInstance().setServerValues(Collections.emptyMap());
        // value blocks on the fetch, so the next test starts with the defaults already active
        // rather than racing them.
        AppTestSupport.value(MainApplication.remoteConfig.fetchConfig());
    }

    private void awaitApiConfig() {
        // The backend's config turns showOnboarding off; tests that then expect a link to turn it
        // on rely on starting from false.
        await("the API config", () -> !MainApplication.appConfig.isShowOnboarding());
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so consecutive calls
        // on one activity return successive starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    // A3 and A4: a deep link asks for onboarding; MainActivity starts the intro, whose skip and
    // done both lead to the login screen.
    @Test
    public void deepLinkConfigOpensMainActivityWhichShowsTheIntroEndingAtLogin() {
        // Waits for the API config first, so the deep link's values are written after it and are
        // what the assertions see.
        awaitApiConfig();
        // featuredLocals appears twice, once as a comma list; the expected 3, 4, 5 shows both
        // forms are merged in order.
        GalreriaSchemeActivity scheme = Robolectric.buildActivity(GalreriaSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("galreria://open?showOnboarding=true&onboardingId=7&login=ig&featuredLocals=3,4&featuredLocals=5")))
                .setup().get();
        assertEquals(7, (int) MainApplication.appConfig.getOnboardingId());
        assertEquals(Collections.singletonList(LoginType.ig), MainApplication.appConfig.getLogin());
        assertEquals(Arrays.asList(3L, 4L, 5L), MainApplication.appConfig.getFeaturedLocals());
        // The scheme activity only forwards: it starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), nextStarted(scheme).getComponent().getClassName());
        assertTrue(scheme.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With showOnboarding now true, MainActivity's first start is the intro tutorial.
        Intent intro = nextStarted(main);
        assertEquals(IntroOnboardingTutorialActivity.class.getName(), intro.getComponent().getClassName());

        // The same intro intent builds two separate activity instances, one per exit path.
        IntroOnboardingTutorialActivity skipped = Robolectric.buildActivity(IntroOnboardingTutorialActivity.class, intro).setup().get();
        ViewPager pager = skipped.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Fragment 0 is the first page the pager created.
        assertTrue(skipped.getSupportFragmentManager().getFragments().get(0) instanceof OnboardingAnimatingFragment);
        clickText(skipped, "SKIP");
        assertEquals(LoginActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        IntroOnboardingTutorialActivity done = Robolectric.buildActivity(IntroOnboardingTutorialActivity.class, intro).setup().get();
        ((ViewPager) done.findViewById(R.id.view_pager)).setCurrentItem(2);
        clickText(done, "DONE");
        assertEquals(LoginActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    private static void clickText(Activity activity, String text) {
        // All matches are collected and the first in depth-first, parent-before-child order is
        // clicked; none found fails the test.
        List<TextView> found = new java.util.ArrayList<>();
        collectTextViews(activity.getWindow().getDecorView(), text, found);
        assertFalse("no " + text, found.isEmpty());
        found.get(0).performClick();
    }

    private static void collectTextViews(android.view.View view, String text, List<TextView> found) {
        // isShown requires the view and every ancestor to be visible, which filters out buttons on
        // hidden pages; contentEquals compares the text even when it is a styled CharSequence.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), text, found);
            }
        }
    }

    // A4: a link without a valid onboardingId leaves the config; a Facebook deferred link
    // outranks both a later deep link and the API config.
    @Test
    public void invalidLinksChangeNothingAndTheFacebookLinkOutranksTheOthers() {
        awaitApiConfig();
        // "x" is not a number, so the link is ignored as a whole: showOnboarding stays false and
        // the id stays 0.
        MainApplication.appConfig.processIntentData("galreria://open?showOnboarding=true&onboardingId=x");
        assertFalse(MainApplication.appConfig.isShowOnboarding());
        assertEquals(0, (int) MainApplication.appConfig.getOnboardingId());
        // A deferred link with a null target URI; the next onCreate must run without changing the
        // config.
        AppLinkData.setDeferredAppLinkData(null, "ref", "PROMO");
        app.onCreate(); // a deferred link without a target URI is only logged

        AppLinkData.setDeferredAppLinkData(Uri.parse("galreria://open?showOnboarding=true&onboardingId=9"), "ref", "PROMO");
        // Replaying app start reads the deferred link, which sets onboardingId to 9.
        app.onCreate();
        assertEquals(9, (int) MainApplication.appConfig.getOnboardingId());
        MainApplication.appConfig.processIntentData("galreria://open?onboardingId=4");
        // Runs any work the link processing posted to the main thread, so an overwrite by the
        // later link would be visible before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The later deep link's id 4 is not applied; the Facebook value 9 stays.
        assertEquals(9, (int) MainApplication.appConfig.getOnboardingId());
        assertTrue(MainApplication.appConfig.isShowOnboarding());
    }

    // A5: without the location permission the location dialog asks; a permanent denial leads to
    // the settings dialog.
    @Test
    public void locationDialogAsksForThePermissionAndAPermanentDenialOffersSettings() {
        awaitApiConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no location permission granted, the location access dialog is the one showing after
        // setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(dialog).contains(app.getString(R.string.main_location_access_dialog_title)));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The permission request appears as an activity started for result, carrying the system
        // request intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // The answer uses the platform's permission-result extras: fine location, denied.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED});
        // Delivering it through receiveResult routes it to the activity's permission-result
        // handling, as the system screen's reply would be.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(settings).contains(app.getString(R.string.main_location_settings_dialog_title)));
    }

    private static List<String> dialogText(android.app.Dialog dialog) {
        // A dismissed dialog would still have text, so showing is checked before the text is read.
        assertTrue(dialog.isShowing());
        return AppTestSupport.visibleText(dialog.getWindow().getDecorView());
    }

    // A5: with the permission, RemoteConfig's versions decide: a newer supported version asks to
    // update, an unsupported one forces it.
    @Test
    public void outdatedVersionsShowTheSuggestedOrTheForcedUpdateDialog() {
        awaitApiConfig();
        // Granting the permission removes the location dialog, leaving only the version checks to
        // show one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity latest = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With default remote values either no dialog was ever created or the last one is closed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        latest.finish();

        // The fetch after setting the value is awaited so the new MainActivity reads it at setup.
        FirebaseRemoteConfig.getInstance().setServerValues(Map.of("android_last_version", 10300L));
        AppTestSupport.value(MainApplication.remoteConfig.fetchConfig());
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Dialog suggested = ShadowDialog.getLatestDialog();
        assertTrue(suggested.isShowing());
        // Dismissed so the next getLatestDialog is not mistaken for this one.
        suggested.dismiss();

        FirebaseRemoteConfig.getInstance().setServerValues(Map.of("android_last_supported_version", 10300L));
        AppTestSupport.value(MainApplication.remoteConfig.fetchConfig());
        Robolectric.buildActivity(MainActivity.class).setup();
        android.app.Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        // The forced dialog cannot be cancelled by back or an outside tap.
        assertFalse(shadowOf(forced).isCancelable());
        ((AlertDialog) forced).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Even after its positive button is pressed and the looper runs, the forced dialog stays
        // open.
        assertTrue(forced.isShowing());
    }

    // A6: a data message for the session user becomes a notification that opens the
    // conversation with the sender over MainActivity (another sender's does not change it); one
    // for another receiver is dropped; a new token is sent.
    @Test
    public void pushMessagesNotifyTheirReceiverOnlyAndNewTokensAreRegistered() {
        // Each push test logs in a brand-new user so the receiver id is unique to this run.
        long userId = AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Pushed Paula"));
        ServiceController<AppFirebaseMessagingService> service = Robolectric.buildService(AppFirebaseMessagingService.class).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // A receiverId that differs from the session user's id by one is enough to have the
        // message dropped without a notification.
        service.get().onMessageReceived(push(77, userId + 1, "Not for you"));
        assertEquals(0, shadowOf(notifications).size());

        service.get().onMessageReceived(push(77, userId, "Hello from Berlin"));
        // The notification is looked up by 77, the sender id, which is also the conversation id
        // asserted below.
        Notification notification = shadowOf(notifications).getNotification(77);
        assertEquals("Hello from Berlin", shadowOf(notification).getContentText().toString());
        // The content intent holds a back stack: MainActivity underneath, the conversation on top.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(2, stack.length);
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Intent opened = stack[1];
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77L, (long) new ArgumentsProviderImpl(opened.getExtras()).getConversationId());
        // A message from sender 78 posts under its own id, so notification 77's intent, read
        // again, still opens conversation 77.
        service.get().onMessageReceived(push(78, userId, "Hello from Rome"));
        opened = shadowOf(notification.contentIntent).getSavedIntents()[1];
        assertEquals(77L, (long) new ArgumentsProviderImpl(opened.getExtras()).getConversationId());

        // The stored token and the value passed to onNewToken match, so the server is polled for
        // the same string whichever one the app sends.
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("token", "rotated-token").commit();
        service.get().onNewToken("rotated-token");
        await("the new token on the server", () -> server().pushTokens(userId).contains("rotated-token"));
    }

    /**
     * Every data value is a string, as in a real data message; the sender id doubles as
     * notification and conversation id.
     */
    private static RemoteMessage push(long senderId, long receiverId, String message) {
        Bundle data = new Bundle();
        data.putString("senderId", String.valueOf(senderId));
        data.putString("receiverId", String.valueOf(receiverId));
        data.putString("messageId", "1");
        data.putString("message", message);
        data.putString("from", "sender-id");
        return new RemoteMessage(data);
    }

    // A7: MainActivity schedules the periodic job; with permission, a location and a user, the
    // first run stores the city, a run in the same city soon after schedules the single check, and
    // one after the hourly window posts the auto trip. Without a location the job ends for good.
    @Test
    public void cityChangeJobPostsAnAutoTripForAStayInTheSameCity() {
        long userId = AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Roaming Rob"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The job is found by its tag's hashCode, the id pendingJob assumes it was scheduled
        // under.
        JobInfo periodic = pendingJob(scheduler, "city-change-detection-periodic");
        assertTrue(periodic.isPeriodic());

        // No last-known location yet: the run finishes and asks for no reschedule.
        assertFalse("no location: ends without retry", runJob(periodic));

        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        // The fix is stamped with the current time so it counts as a fresh last-known location.
        paris.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);

        // The first run with a location records the city and posts no trip.
        runJob(periodic);
        assertTrue(AppTestSupport.value(MainApplication.galreRiaApiV2.myTrips(userId)).isEmpty());
        // A second run in the same city schedules the hourly check, still without a trip.
        runJob(periodic);
        assertNotNull(pendingJob(scheduler, "city-change-detection-hourly"));
        assertTrue(AppTestSupport.value(MainApplication.galreRiaApiV2.myTrips(userId)).isEmpty());

        // Moving the server clock three hours on puts the next check past the hourly window.
        server().advanceClock(Duration.ofHours(3));
        runJob(pendingJob(scheduler, "city-change-detection-hourly"));
        // The hourly run posts the trip; its place id is the city resolved from the Paris
        // coordinates.
        assertEquals("paris-fr", AppTestSupport.value(MainApplication.galreRiaApiV2.myTrips(userId)).get(0).getLocation().getPlaceId());
    }

    private static JobInfo pendingJob(JobScheduler scheduler, String tag) {
        // Returns null when no job with that tag's hash is pending.
        return scheduler.getPendingJob(tag.hashCode());
    }

    /** Runs the job to its end; returns whether it asks to be run again. */
    private static boolean runJob(JobInfo job) {
        PlatformJobService service = Robolectric.setupService(PlatformJobService.class);
        // Parameters carry only the job id and extras; the null and false arguments fill fields
        // the job service does not read here.
        boolean running = service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                null, null, 0, false, false, false, null, null, null));
        // onStartJob returning true means the work continues off this call, so the test waits for
        // jobFinished; false means it already ended.
        if (running) {
            await("the job to finish", () -> shadowOf(service).getIsJobFinished());
        }
        // Taken from the last jobFinished call, or false when the job never called it.
        return shadowOf(service).getIsRescheduleNeeded();
    }

    // A8: a login reaches Adjust, Answers and Firebase; a screen's content view reaches Answers and
    // Firebase through BaseActivity.
    @Test
    public void analyticsReachEveryService() {
        // The response mirrors the session just created so onUserLogIn treats it as that user
        // logging in.
        AuthResponse auth = new AuthResponse();
        String email = AppTestSupport.newUser("Counted Carl");
        long userId = AppTestSupport.restartLoggedIn(email);
        auth.setToken(MainApplication.userSession.getAccessToken());
        auth.setUserId(userId);
        auth.setStatus(AuthenticationStatus.logged);
        // Adjust's tracked events accumulate across tests, so only growth from this baseline is
        // checked.
        int adjustBefore = Adjust.getTrackedEvents().size();

        // "email" is the login method passed along with the response.
        AppTestSupport.value(MainApplication.userSession.onUserLogIn(auth, "email"));
        assertTrue(Adjust.getTrackedEvents().size() > adjustBefore);
        assertTrue(Answers.getInstance().getLoggedEvents().stream().anyMatch(e -> e instanceof LoginEvent));
        assertTrue(firebaseMessages().contains("login"));

        ArgumentsProviderImpl arguments = new ArgumentsProviderImpl();
        // The user id is used as a local id only to give LocalActivity an argument to open.
        arguments.putLocalId(userId);
        Intent local = new Intent(app, LocalActivity.class).putExtras(arguments.getBundle());
        Robolectric.buildActivity(LocalActivity.class, local).setup();
        assertTrue(Answers.getInstance().getLoggedEvents().stream().anyMatch(e -> e instanceof ContentViewEvent));
        // The lifecycle message names the activity and callback, logged as it resumes.
        assertTrue(firebaseMessages().contains("logLifecycle LocalActivity.onResume"));
    }

    private List<String> firebaseMessages() {
        List<String> messages = new java.util.ArrayList<>();
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            // Events that carry params are identified by their "Message" value; the rest by their
            // event name.
            messages.add(event.params == null ? event.name : String.valueOf(event.params.get("Message")));
        }
        return messages;
    }
}
