// Stand-in for Firebase Analytics (com.google.firebase.analytics): keeps the user properties, and the
// logged events so a run can see them; sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context applicationContext;
    private boolean collectionEnabled = true;
    private final Map<String, String> userProperties = new HashMap<>();
    private final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** One instance per application (a new Application, e.g. in the next test, starts afresh). */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        // The SDK keeps this setting across app restarts; in this stub it lasts only as long as
        // this instance.
        collectionEnabled = enabled;
    }

    /** A null value removes the property, as in the SDK. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            // The SDK drops events with an invalid name, such as one that is too long or has a
            // reserved prefix like firebase_; this stub records any name.
            loggedEvents.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    /** One logEvent call as this stand-in recorded it. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String LOGIN = "login";
    }
}
