/*
 * Meeting time slots, each tied to a string resource, plus a lazily built array of their localized
 * labels kept in declaration order.
 */
package com.galreria.api.entity;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.galreria.core.R;

import java.io.Serializable;

public enum MeetingTime implements Serializable {

    flexible(R.string.meeting_time_flexible),
    earlier(R.string.meeting_time_earlier),
    morning(R.string.meeting_time_morning),   
    noon(R.string.meeting_time_noon),   
    afternoon(R.string.meeting_time_afternoon),   
    evening(R.string.meeting_time_evening),   
    night(R.string.meeting_time_night);   

    /**
     * Shared by all callers; stays null until the first getLabels call fills it.
     */
    private static CharSequence[] labels;

    @StringRes
    private final int label;

    MeetingTime(@StringRes int label) {
        this.label = label;
    }

    @StringRes
    public int getLabel() {
        return label;
    }

    /**
     * Label i belongs to values()[i], e.g. index 0 is flexible's string. The array is built once
     * from the Resources of the first call, and later calls return that same array whatever
     * Resources they pass.
     */
    public static CharSequence[] getLabels(Resources resources) {
        if(labels == null) {
            labels = new CharSequence[values().length];
            for (int i = 0; i < values().length; i++) {
                labels[i] = resources.getString(values()[i].getLabel());
            }
        }
        return labels;
    }
}
