/*
 * Booking request values built only through the Lombok builder, with package-private fields and no
 * getters.
 */
package com.galreria.api.entity;

import java.util.Date;

import lombok.Builder;

@Builder
public class CreateBookingParams {
    String currency;
    Double price;
    int hours;
    MeetingTime meetingTime;
    NumberOfPeople numberOfPeople;
    Date date;
    String message;
}
