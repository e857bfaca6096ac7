/*
 * A yes/no answer to a trip; Gson writes and reads the constants as trip_yes and trip_no.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum TripAction {
    @SerializedName("trip_no")
    TRIP_NO,

    @SerializedName("trip_yes")
    TRIP_YES
}
