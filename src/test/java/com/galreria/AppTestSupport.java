/*
 * Helpers the test classes share. server() lazily starts and seeds one BackendServer per JVM,
 * after forcing Retrofit onto its Android platform so that call callbacks land on the main looper.
 * await() is the loop most helpers build on: it idles the main looper, checks a condition and
 * sleeps, failing after ten seconds. The session helpers log in over HTTP, write the session
 * preferences and rerun MainApplication.onCreate. The payment helpers drive the membership dialog
 * and answer the Drop-in activity it starts.
 */
package com.galreria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.api.dropin.DropInActivity;
import com.galreria.dialog.MembershipDialog;
import com.galreria.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Single;

/**
 * Shared by the tests: one backend stand-in for the whole test run, waiting for the app's
 * asynchronous work, and a saved session made through the stand-in's login route.
 */
public final class AppTestSupport {
    /**
     * Created on the first server() call and kept for the rest of the JVM, so every test class
     * shares one seeded backend.
     */
    private static BackendServer server;
    /**
     * Counter shared by newUser and newLocal; combined with nanoTime it keeps generated e-mail
     * addresses distinct between calls.
     */
    private static int userCount;

    private AppTestSupport() {
    }

    /**
     * Synchronized so that concurrent first calls still start and seed only one server. The
     * Retrofit platform switch has to come first, before the server starts and before any Retrofit
     * instance is built.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            useAndroidCallbackThread();
            server = BackendServer.start();
            server.seed();
        }
        return server;
    }

    /**
     * On a device Retrofit hands Call callbacks to the main thread; it tells a device by the VM
     * name, so the host names Dalvik while Retrofit picks its platform (once, before the app's
     * first Retrofit is built in MainApplication.onCreate).
     */
    private static void useAndroidCallbackThread() {
        // Keeps the real VM name so the finally block can put it back once Retrofit's platform has
        // been chosen.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName with initialize=true runs retrofit2.Platform's static initialiser now,
            // while the property reads Dalvik. A class is initialised only once per loader, so
            // this has no effect if Retrofit was already loaded.
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restoring the name limits the Dalvik value to this one class initialisation.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Clicks the view and runs the main looper: ButterKnife's click debouncer, one flag for all
     * views, re-arms through a runnable posted there.
     */
    public static void click(View view) {
        view.performClick();
        // Without this idle, a second click() right after would be dropped by the debouncer. The
        // idle also runs whatever the click itself posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MembershipDialog that the host shows, once it shows. */
    public static DialogFragment membershipDialog(FragmentActivity host) {
        // The one-element array lets the lambda hand the found fragment out. The wait ends only
        // when the fragment's Dialog exists and is showing, not merely once the fragment is added
        // under the class-name tag.
        DialogFragment[] dialog = new DialogFragment[1];
        await("the membership dialog", () -> {
            dialog[0] = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getName());
            return dialog[0] != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing();
        });
        return dialog[0];
    }

    /**
     * Picks one month in the host's MembershipDialog and answers the Drop-in stand-in: paid with
     * the nonce, else (null) cancelled.
     */
    public static void payInMembershipDialog(FragmentActivity host, String nonce) {
        // The 1-month option is the one clicked, so the Drop-in always starts for a one-month
        // purchase.
        click(membershipDialog(host).getDialog().findViewById(R.id.dialog_membership_pay_1month));
        Intent[] dropIn = new Intent[1];
        await("the Drop-in", () -> {
            // getNextStartedActivity removes each intent it returns, so intents for other
            // activities seen while waiting are dropped, and only a Drop-in intent is kept.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null && DropInActivity.class.getName().equals(next.getComponent().getClassName())) {
                dropIn[0] = next;
            }
            return dropIn[0] != null;
        });
        if (nonce != null) {
            DropInActivity.payNextWithNonce(nonce);
        }
        // The Drop-in activity is only created, not resumed, so its result code and intent must
        // already be set by the end of create().
        Activity answer = Robolectric.buildActivity(DropInActivity.class, dropIn[0]).create().get();
        // Delivers that result to the host's onActivityResult for the same Drop-in intent, as a
        // finished activity would.
        shadowOf(host).receiveResult(dropIn[0], shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is fixed before the first check, and the condition is always checked at
        // least once, after an idle.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is tested only after a failed check, so a condition that turns true in
            // the last round still passes. With 20 ms sleeps this means at most about 10000 / 20 =
            // 500 rounds, fewer because idling takes time.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The sleep gives background threads, such as HTTP calls to the backend, time to
                // post their results before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Subscribes and runs the main looper until the Single has a value (its error is thrown). */
    public static <T> T value(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error land in the same reference, and a Throwable found there is treated as
        // the error. The Single must emit a non-null value, because null reads as no result yet
        // and ends in the timeout.
        single.subscribe(result::set, result::set);
        await("a result", () -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collectText(root, texts);
        return texts;
    }

    private static void collectText(View view, List<String> texts) {
        // isShown is false for a hidden view or one under a hidden parent, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out. Buttons and EditTexts extend TextView, so their texts are
        // collected too, in depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), texts);
            }
        }
    }

    /** A new confirmed user of the stand-in, so that tests do not share accounts. */
    public static String newUser(String name) {
        // Pre-increment makes the first number 1; the counter and nanoTime together make each
        // address new to the server.
        String email = "user" + (++userCount) + "-" + System.nanoTime() + "@example.com";
        // The user is seeded with SEED_PASSWORD, so login() can sign in as them later.
        server().seedUser(email, BackendServer.SEED_PASSWORD, name);
        return email;
    }

    /**
     * Logs in through the stand-in, saves the session as the app does and starts the app's
     * onCreate again, as a restarted process would; returns when the user is loaded.
     */
    public static long restartLoggedIn(String email) {
        JsonObject auth = login(email);
        // The login answer's userId and token are written under the keys the app's session
        // preferences use. commit() writes synchronously, so onCreate can read them straight away.
        long userId = auth.get("userId").getAsLong();
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("session-persistence", Context.MODE_PRIVATE).edit()
            .putLong("KEY_USER_ID", userId)
            .putString("KEY_ACCESS_TOKEN", auth.get("token").getAsString())
            .commit();
        // Calling onCreate again on the existing application reruns its start-up, which reads the
        // saved session. The wait ends once the user fetch has filled userSession.
        RuntimeEnvironment.getApplication().onCreate();
        await("the saved user to load", () -> MainApplication.userSession.getUser() != null);
        return userId;
    }

    /** The stand-in's login answer {token, userId, status} for a user with the seed password. */
    public static JsonObject login(String email) {
        // A refused login fails the test inside call(), so callers always get a body holding token
        // and userId.
        return call("POST", "/api_v1/authentication/profile_login", null,
            "{\"email\":\"" + email + "\",\"password\":\"" + BackendServer.SEED_PASSWORD + "\"}");
    }

    /**
     * A request to the stand-in as a client other than the app, with that user's token or none;
     * the answer must succeed, and its body is returned.
     */
    public static JsonObject call(String method, String path, String token, String json) {
        // A null json sends no body, which OkHttp requires for GET; otherwise the body is sent as
        // application/json.
        Request.Builder request = new Request.Builder().url(server().httpUrl() + path)
            .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            // The token goes into the authorization header as it is, with no scheme prefix added.
            request.header("authorization", token);
        }
        // try-with-resources closes the response. The body is read before the status check so that
        // a failure message can include it.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(method + " " + path + ": " + response.code() + " " + body);
            }
            // Every successful answer must be a JSON object, or Gson throws while parsing it.
            return new Gson().fromJson(body, JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new local in Berlin (photo, languages, texts and rate set, no phone), paid the given
     * amounts by a traveller; returns its e-mail. It is not active, so the locals list stays the
     * stand-in's seeded six for every test.
     */
    public static String newLocal(String name, double... payments) {
        // Shares userCount with newUser, so local and user addresses never repeat a number within
        // a run.
        String email = "local" + (++userCount) + "-" + System.nanoTime() + "@example.com";
        // seedLocal returns the new local's id, which the settings route and seedPayment both
        // take.
        long local = server().seedLocal(name, email, "berlin-de", 20, "female",
            java.util.Arrays.asList("english"), java.util.Arrays.asList("food"));
        String token = login(email).get("token").getAsString();
        // The local's own login token is used to change its guideStatus to notActive.
        call("POST", "/api_v1/settings/" + local, token, "{\"guideStatus\":\"notActive\"}");
        if (payments.length > 0) {
            // One payer, whose address is derived from the local's, makes every payment; when no
            // amounts are given, no payer is created.
            long payer = server().seedUser("payer-" + email, BackendServer.SEED_PASSWORD, "Paying Pete");
            for (double amount : payments) {
                // Each amount becomes one payment record, so newLocal(name, 10, 20) seeds two
                // payments.
                server().seedPayment(local, payer, amount);
            }
        }
        return email;
    }
}
