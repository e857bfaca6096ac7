/*
 * Declares stored app values: a profile completion percentage and the last known city, with a way
 * to clear them.
 */
package com.galreria.util.preference;

import androidx.annotation.Nullable;

import com.galreria.travellingdetection.LastKnownCity;

public interface AppPreference {

    /**
     * Upper bound of the percentage, also returned when no percentage is stored.
     */
    int PROFILE_PERCENTAGE_MAX = 100;

    void setProfileCompletePercentage(int percentage);

    int getProfileCompletePercentage();

    void putLastKnownCity(LastKnownCity lastKnownCity);

    @Nullable
    LastKnownCity getLastKnownCity();

    void clear();

}
