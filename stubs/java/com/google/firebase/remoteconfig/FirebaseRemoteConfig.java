// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): no server. A fetch succeeds
// with the values a run or a test set with setServerValues (none by default, so the defaults stay in
// force); activateFetched makes them active, as in the SDK.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> serverValues = new HashMap<>();
    private Map<String, Object> fetched;
    private final Map<String, Object> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        // The SDK's getInstance throws when the default FirebaseApp is not initialized; this stub
        // needs no FirebaseApp.
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return () -> {
            synchronized (FirebaseRemoteConfig.this) {
                return settings;
            }
        };
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        // The SDK fetches asynchronously and reuses a fetch younger than cacheExpirationSeconds;
        // this stub ignores the argument and completes at once.
        fetched = new HashMap<>(serverValues);
        return Tasks.forResult(null);
    }

    /** True when fetched values were made active (false when nothing was fetched since). */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized long getLong(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return DEFAULT_VALUE_FOR_LONG;
            }
        }
        return DEFAULT_VALUE_FOR_LONG;
    }

    /** Stand-in hook: the values the next fetch() brings (what the console would hold). */
    public synchronized void setServerValues(Map<String, Object> values) {
        serverValues.clear();
        serverValues.putAll(values);
    }
}
