/*
 * Two static helpers that build a view intent or a settings intent for this app's own package name
 * and start it.
 */
package com.galreria.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents that leave the app: its store page and its system settings page.
 */
public class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens this app's page in the store app; without a store app, the store's web page.
     */
    public static void openGooglePlayOurApp(Activity activity) {
        final String packageName = activity.getPackageName();
        try {
            // An installed store app handles the market: scheme. Without one, startActivity throws
            // ActivityNotFoundException and the web link is tried instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens the system's details screen of this app, where its permissions can be granted.
     */
    public static void openAppSettings(Context context) {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects which app's details screen opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task to start into, so a new task is
            // requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
