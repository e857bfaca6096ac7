/*
 * API error codes that Gson maps from hyphenated strings onto these constants.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum ApiErrorCode {

    @SerializedName("active-booking-exist")
    ACTIVE_BOOKING_EXISTS,

    /**
     * Gson matches the exact serialized string, spelling included, so editing it stops parsing.
     */
    @SerializedName("guide-and-trip-location-missmatch")
    GUIDE_AND_TRIP_LOCATION_MISSMATCH,
    @SerializedName("guide-not-active")
    GUIDE_NOT_ACTIVE,
    @SerializedName("already-exists")
    ALREADY_EXISTS,
    @SerializedName("trip-to-homelocation")
    TRIP_TO_HOME_LOCATION

}
