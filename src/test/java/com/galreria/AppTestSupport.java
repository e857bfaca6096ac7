package com.galreria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galreria.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: one backend stand-in for the whole test run, waiting for the app's
 * asynchronous work, and a saved session made through the stand-in's login route.
 */
public final class AppTestSupport {
    private static BackendServer server;
    private static int userCount;

    private AppTestSupport() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
            server.seed();
        }
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> visibleText(View root) {
        List<String> texts = new ArrayList<>();
        collectText(root, texts);
        return texts;
    }

    private static void collectText(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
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
        String email = "user" + (++userCount) + "-" + System.nanoTime() + "@example.com";
        server().seedUser(email, BackendServer.SEED_PASSWORD, name);
        return email;
    }

    /**
     * Logs in through the stand-in, saves the session as the app does and starts the app's
     * onCreate again, as a restarted process would; returns when the user is loaded.
     */
    public static long restartLoggedIn(String email) {
        JsonObject auth = post("/api_v1/authentication/profile_login",
            "{\"email\":\"" + email + "\",\"password\":\"" + BackendServer.SEED_PASSWORD + "\"}");
        long userId = auth.get("userId").getAsLong();
        RuntimeEnvironment.getApplication()
            .getSharedPreferences("session-persistence", Context.MODE_PRIVATE).edit()
            .putLong("KEY_USER_ID", userId)
            .putString("KEY_ACCESS_TOKEN", auth.get("token").getAsString())
            .commit();
        RuntimeEnvironment.getApplication().onCreate();
        await("the saved user to load", () -> MainApplication.userSession.getUser() != null);
        return userId;
    }

    private static JsonObject post(String path, String json) {
        Request request = new Request.Builder()
            .url(server().httpUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json"), json))
            .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view. ButterKnife's click listeners ignore a tap until the re-enable that the last tap
     * posted on the main looper has run; tests tap without waiting for it, and the host drops it
     * with the looper at a test's end, so this re-enables first.
     */
    public static void tap(View view) {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }
}
