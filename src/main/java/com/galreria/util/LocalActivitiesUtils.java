/*
 * Maps a fixed set of local activity codes to an icon resource and a display title.
 * getActivitiesTitles caches its array, while getActivitiesCodes rebuilds its array on every call.
 * Both follow the list order, so their indexes correspond. activitiesTitles turns a list of codes
 * into one comma-separated string of titles, looking up each code with getActivityDescription.
 */
package com.galreria.util;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;
import com.galreria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import lombok.Data;

public class LocalActivitiesUtils {

    /**
     * Null until getActivitiesTitles first runs, then reused on every later call.
     */
    private static String[] activitiesTitles;

    /**
     * Arrays.asList gives a fixed-size list; the order of entries here sets the index order of
     * both the titles and codes arrays.
     */
    final static List<LocalActivityDescription> activities = Arrays.asList(
            new LocalActivityDescription("translation", R.drawable.ic_activity_translation, "Translation & Interpretation"),
            new LocalActivityDescription("driving", R.drawable.ic_activity_driving, "Pick up & Driving Tours"),
            new LocalActivityDescription("shopping", R.drawable.ic_activity_shopping, "Shopping"),
            new LocalActivityDescription("nightlife", R.drawable.ic_activity_nightlife, "Nightlife & Bars"),
            new LocalActivityDescription("food", R.drawable.ic_activity_food, "Food & Restaurants"),
            new LocalActivityDescription("museums", R.drawable.ic_activity_museums, "Art & Museums"),
            new LocalActivityDescription("recreation", R.drawable.ic_activity_recreation, "Sports & Recreation"),
            new LocalActivityDescription("culture", R.drawable.ic_activity_culture, "History & Culture"),
            new LocalActivityDescription("sightseeing", R.drawable.ic_activity_sightseeing, "Exploration & Sightseeing")
    );

    public static String[] getActivitiesTitles() {
        if (activitiesTitles == null) {
            Collection<String> titles = Collections2.transform(activities, LocalActivityDescription::getTitle);
            activitiesTitles = titles.toArray(new String[0]);
        }
        return activitiesTitles;
    }

    public static String[] getActivitiesCodes() {
        return Collections2.transform(activities, LocalActivityDescription::getActivityCode).toArray(new String[0]);
    }

    /**
     * Returns null for a null list, skips unknown codes, and gives "" for an empty list. For
     * example, ["food", "xyz", "Shopping"] yields "Food & Restaurants, Shopping".
     */
    @Nullable
    public static CharSequence activitiesTitles(List<String> activityCodes) {
        if (activityCodes == null) {
            return null;
        } else {
            List<String> activityTitles = new ArrayList<>();
            for (String activityCode : activityCodes) {
                LocalActivityDescription description = getActivityDescription(activityCode);
                if (description != null) {
                    activityTitles.add(description.getTitle());
                }
            }
            return TextUtils.join(", ", activityTitles);
        }
    }

    /**
     * Linear, case-insensitive scan over the codes. A null or unknown code yields null, since
     * equalsIgnoreCase(null) is false.
     */
    @Nullable
    public static LocalActivityDescription getActivityDescription(String activityCode) {
        for (LocalActivityDescription description : activities) {
            if (description.activityCode.equalsIgnoreCase(activityCode)) {
                return description;
            }
        }
        return null;
    }

    @Data
    public static class LocalActivityDescription {
        private final String activityCode;
        @DrawableRes
        private final int drawableResId;
        private final String title;

        public LocalActivityDescription(String activityCode, @DrawableRes int drawableResId, String title) {
            this.activityCode = activityCode;
            this.drawableResId = drawableResId;
            this.title = title;
        }
    }
}
