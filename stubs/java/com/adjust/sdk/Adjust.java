// Stand-in for Adjust (com.adjust.sdk): tracks nothing remotely; keeps the config and the session
// parameters, and the tracked events so a run can see them. The advertising id is a random id kept
// per install, handed to the callback later on the main thread as the SDK does.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String PREFS = "adjust_standin";
    private static final String KEY_AD_ID = "google_ad_id";

    private static AdjustConfig config;
    private static boolean resumed;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static final Map<String, String> sessionPartnerParameters = new LinkedHashMap<>();
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        // Only keeps the config, so its listeners are never called and its log level has no
        // effect. Adjust itself calls these listeners with tracking results and attribution
        // changes.
        config = adjustConfig;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String adId = prefs.getString(KEY_AD_ID, null);
        if (adId == null) {
            adId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_AD_ID, adId).apply();
        }
        final String id = adId;
        new Handler(Looper.getMainLooper()).post(() -> onDeviceIdsRead.onGoogleAdIdRead(id));
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static synchronized void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
