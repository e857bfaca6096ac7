/*
 * A holder for one static helper; the private constructor stops instances.
 */
package com.galreria.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

/**
 * Starts activities with a shared-element transition from the given views.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    @SafeVarargs
    public static void startActivityWithTransitionAnimation(Activity activity, Intent intent, Pair<View, String>... sharedElements) {
        // Each pair is a view in this activity and its transition name. The started activity must
        // give its matching views the same names for them to animate across.
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
