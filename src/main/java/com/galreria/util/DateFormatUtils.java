/*
 * Converts dates between the compact backend pattern yyyyMMdd, the long display pattern "d MMMM
 * yyyy", and a few other patterns. Each call creates its own SimpleDateFormat, so no formatter
 * instance is shared between callers. Every method except formatBackend uses the device's default
 * locale, so month names and parsing depend on it.
 */
package com.galreria.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class DateFormatUtils {

    /**
     * Parses the backend string and reformats it for display. If parsing fails, the input is
     * returned unchanged, so callers always get a string back.
     */
    public static String formatDate(String backendFormat) {
        DateFormat dfBackend = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        DateFormat df = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        try {
            return df.format(dfBackend.parse(backendFormat));
        } catch (ParseException e) {
            return backendFormat;
        }
    }

    /**
     * On a parse failure this logs and returns the current time, so the caller cannot tell a
     * failure from a valid result.
     */
    static public Date getDateBackend(String formatted) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(formatted);
        } catch (ParseException e) {
            Timber.e(e, "Error parsing:%s", formatted);
        }
        return new Date();
    }

    /**
     * Month names are parsed in the default locale, so this reads strings produced by
     * formatDate(Date) under the same locale.
     */
    static public Date getDate(String formatted) {
        try {
            return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).parse(formatted);
        } catch (ParseException e) {
            Timber.e(e, "Error parsing:%s", formatted);
        }
        return new Date();
    }

    public static String formatDateDash(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(date);
    }

    public static String formatDateShort(Date date) {
        return new SimpleDateFormat("d MMM yy", Locale.getDefault()).format(date);
    }

    /**
     * Uses Locale.ENGLISH rather than the default, so the value sent to the backend does not vary
     * with device settings.
     */
    public static String formatBackend(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(date);
    }

    /**
     * month is the zero-based Calendar value (0 means January). Hour, minute, second and
     * millisecond keep the current time, because only the date fields are set.
     */
    public static Date getDate(int year, int month, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        return c.getTime();
    }

}
