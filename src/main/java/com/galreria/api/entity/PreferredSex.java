/*
 * Enum of preference kinds whose Gson names are lowercase, while toString returns a label with
 * only its first letter capitalized.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum PreferredSex {

    @SerializedName("male")
    MALE,
    @SerializedName("female")
    FEMALE,
    @SerializedName("family")
    FAMILY,
    @SerializedName("group")
    GROUP,
    @SerializedName("couple")
    COUPLE;

    @Override
    public String toString() {
        String lowerCase = this.name().toLowerCase();
        // Only the first letter is upper-cased, so COUPLE becomes Couple.
        return Character.toString(lowerCase.charAt(0)).toUpperCase() + lowerCase.substring(1);
    }
}
