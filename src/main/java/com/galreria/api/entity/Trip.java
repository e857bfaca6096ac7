/*
 * Immutable trip that holds its location, start and end dates, meeting time, hours, party size,
 * two flags, cover photo and the users whose offers it received.
 */
package com.galreria.api.entity;

import com.galreria.util.DateFormatUtils;

import java.util.List;

import lombok.Value;

/**
 * Trip entity
 */
@Value
public class Trip {
    Long id;
    Long createdAt;
    Location location;
    String date;
    String dateTo;
    MeetingTime meetingTime;
    Integer hours;
    NumberOfPeople numberOfPeople;
    /**
     * Lombok keeps the existing prefix for boolean fields, so the getter is isAuto() rather than
     * isIsAuto().
     */
    boolean isAuto;
    boolean isExpired;
    Photo coverImg;
    List<ReviewUser> receivedOffersList;

    /**
     * Formats date and dateTo separately, then joins them with a spaced hyphen.
     */
    public String getDateRange() {
        return DateFormatUtils.formatDate(date) + " - " + DateFormatUtils.formatDate(dateTo);
    }
}
