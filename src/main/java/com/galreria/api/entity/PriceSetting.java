/*
 * Immutable pairing of an hourly-rate price value with an integer commission, set through its
 * constructor.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class PriceSetting {
    HourlyRatePriceValueFields value;
    int commission;

    public PriceSetting(HourlyRatePriceValueFields value, int commission) {
        this.value = value;
        this.commission = commission;
    }
}
