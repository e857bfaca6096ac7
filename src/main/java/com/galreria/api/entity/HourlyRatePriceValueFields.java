/*
 * Holds one hourly price with its currency, minimum hours and free flag; Lombok generates the
 * accessors.
 */
package com.galreria.api.entity;

import lombok.Data;

/**
 * Describes fields of hourly rate price value
 */
@Data
public class HourlyRatePriceValueFields {
    double price;
    String currency;
    int minHours;
    boolean isFree;

    public HourlyRatePriceValueFields(Double price, String currency, int minHours, boolean isFree) {
        // This unboxes price, so passing null throws NullPointerException.
        this.price = price;
        this.currency = currency;
        this.minHours = minHours;
        this.isFree = isFree;
    }
}
