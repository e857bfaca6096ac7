/*
 * Maps party-size choices to the Gson values "1" to "4" and to string resources. getLabels
 * resolves those resources in declaration order, so index i of its array corresponds to
 * values()[i].
 */
package com.galreria.api.entity;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.galreria.core.R;

import java.io.Serializable;

public enum NumberOfPeople implements Serializable {

    @SerializedName("1")
    just_me(R.string.number_of_people_1),
    @SerializedName("2")
    two_people(R.string.number_of_people_2),
    @SerializedName("3")
    three_people(R.string.number_of_people_3),
    @SerializedName("4") more_people(R.string.number_of_people_4);

    @StringRes
    int label;

    NumberOfPeople(@StringRes int label) {
        this.label = label;
    }

    /**
     * Needs a Resources instance because labels are stored as resource ids, not text.
     */
    public static String[] getLabels(Resources res) {
        String[] textArray = new String[values().length];
        for (int i = 0; i < values().length; i++) {
            // Array positions follow ordinal order, so a selected index from a UI list built on
            // this array maps back through values()[index].
            textArray[i] = res.getString(values()[i].getLabel());
        }
        return textArray;
    }

    @StringRes
    public int getLabel() {
        return label;
    }
}
