/*
 * Pairs a booking id with a boolean action flag for a confirm call and exposes no accessors.
 */
package com.galreria.api.entity;

public class BookingConfirmActionParams {
    private String bookingId;
    private boolean action;

    public BookingConfirmActionParams(String bookingId, boolean action) {
        this.bookingId = bookingId;
        this.action = action;
    }
}
