// Stand-in for Crashlytics (com.crashlytics.android): log lines go to logcat as the SDK also does;
// the user identity is kept here, and a run can read the user's name. Nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static String userIdentifier;
    private static String userName;
    private static final Map<String, String> keys = new HashMap<>();

    public final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : "CrashlyticsCore", msg != null ? msg : "null");
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setUserName(String name) {
        userName = name;
    }

    public static synchronized void setString(String key, String value) {
        // Kept here, but never read back or attached to anything. Crashlytics adds such keys to
        // its crash reports.
        keys.put(key, value);
    }

    public static synchronized String getUserName() {
        return userName;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
