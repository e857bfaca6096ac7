/*
 * Lombok data holder pairing a guide id with that guide's booking status, date, hours and price.
 */
package com.galreria.api.entity;

import java.util.Date;

import lombok.Data;

@Data
public class MyBookingStatus {
    long guideId;
    Booking.Status status;
    Date date;
    int hours;
    int price;
}
