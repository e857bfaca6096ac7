/*
 * Stores the profile completion percentage and the last known city in a private SharedPreferences
 * file. The city is kept as a string produced by the injected serializer and read back through
 * that same serializer.
 */
package com.galreria.util.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.galreria.travellingdetection.LastKnownCity;
import com.galreria.util.serializer.Serializer;

public class AppPreferenceImpl implements AppPreference {
    private static final String FILENAME = "app_preference.xml";
    private static final String PROFILE_COMPLETE_PERCENTAGE = "profile_complete_percentage";
    private static final String LAST_KNOWN_CITY = "last_known_city";

    private final SharedPreferences preferences;
    private final Serializer serializer;

    @SuppressLint("CommitPrefEdits")
    public AppPreferenceImpl(Context context, Serializer serializer) {
        preferences = context.getSharedPreferences(AppPreferenceImpl.FILENAME, Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    @Override
    public void setProfileCompletePercentage(int percentage) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new value.
        preferences.edit().putInt(PROFILE_COMPLETE_PERCENTAGE, percentage).apply();
    }

    @Override
    public int getProfileCompletePercentage() {
        // Defaults to PROFILE_PERCENTAGE_MAX (100) when nothing is stored, including right after
        // clear().
        return preferences.getInt(PROFILE_COMPLETE_PERCENTAGE, PROFILE_PERCENTAGE_MAX);
    }

    @Override
    public void putLastKnownCity(LastKnownCity lastKnownCity) {
        preferences.edit().putString(LAST_KNOWN_CITY, serializer.serialize(lastKnownCity)).apply();
    }

    @Override
    public LastKnownCity getLastKnownCity() {
        // With no stored city, null is handed to the serializer, so the result then depends on how
        // it treats null.
        String jsonLastCity = preferences.getString(LAST_KNOWN_CITY, null);
        return serializer.deserialize(jsonLastCity, LastKnownCity.class);
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
