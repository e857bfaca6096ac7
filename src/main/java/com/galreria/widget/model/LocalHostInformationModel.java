/*
 * Mutable Lombok bean for the host screen; the generated equals compares the boolean array by
 * content, and CharSequence lets the rate carry styled text.
 */
package com.galreria.widget.model;

import java.util.List;

import lombok.Data;

/**
 * What a local offers as host: motto, tour description, activities and the hourly rate as
 * displayed.
 */
@Data
public class LocalHostInformationModel {
    String shortDescription;
    String tourDescription;
    List<String> activities;
    /**
     * One flag per entry of the activities dialog, in the dialog's order.
     */
    boolean[] selectedActivities;
    /**
     * Already formatted for display, price and currency together.
     */
    CharSequence hourlyRate;
}
