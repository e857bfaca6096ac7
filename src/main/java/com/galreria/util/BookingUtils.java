/*
 * Provides the fixed tour durations of 2 to 12 hours together with display labels that are
 * formatted from the booking_hours string. Position i in getHours matches position i in
 * getHoursLabels.
 */
package com.galreria.util;

import com.galreria.MainApplication;
import com.galreria.R;

public class BookingUtils {

    private static int[] hours = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static CharSequence[] hoursLabels;

    public static CharSequence[] getHoursLabels() {
        // The labels are built on first use and cached, so a later change to the resources does
        // not rebuild them.
        if (hoursLabels == null) {
            hoursLabels = new CharSequence[hours.length];
            for (int i = 0; i < hours.length; i++) {
                hoursLabels[i] = formatTourDurationString(hours[i]);
            }
        }

        return hoursLabels;
    }

    public static String formatTourDurationString(int tourDurationHours) {
        return String.format(MainApplication.resources.getString(R.string.booking_hours), tourDurationHours);
    }

    public static int[] getHours() {
        return hours;
    }
}
