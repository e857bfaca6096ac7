/*
 * Immutable trip offer that holds the dates, meeting time, hours, party size, cover photo,
 * offering user and whether an offer was sent. Because it is Serializable, each non-transient
 * field type must also be Serializable for serialization to succeed.
 */
package com.galreria.api.entity;

import com.galreria.util.DateFormatUtils;

import java.io.Serializable;

import lombok.Value;

/**
 * Trip offer entity
 */
@Value
public class TripOffer implements Serializable {
    Long id;
    Long createdAt;
    String date;
    String dateTo;
    MeetingTime meetingTime;
    Integer hours;
    NumberOfPeople numberOfPeople;
    boolean isAuto;
    Photo coverImg;
    TripUser user;
    boolean isOfferSent;

    /**
     * Formats only the start date and ignores dateTo.
     */
    public String getDateFormatted() {
        return DateFormatUtils.formatDate(date);
    }

    /**
     * Uses the same format as Trip.getDateRange: the formatted date and dateTo joined by a spaced
     * hyphen.
     */
    public String getDateRange() {
        return DateFormatUtils.formatDate(date) + " - " + DateFormatUtils.formatDate(dateTo);
    }
}
