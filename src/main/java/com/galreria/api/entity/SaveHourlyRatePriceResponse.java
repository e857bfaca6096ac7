/*
 * Immutable response that holds the saved hourly price fields along with the full price and the
 * commission.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class SaveHourlyRatePriceResponse {
    HourlyRatePriceValueFields price;
    Double fullPrice;
    Double commission;
}
