/*
 * Nests the four constructor arguments, in order, inside one HourlyRatePriceValueFields held as
 * price.
 */
package com.galreria.api.entity;

public class SaveHourlyRatePriceParams {
    HourlyRatePriceValueFields price;

    public SaveHourlyRatePriceParams(Double value, String currency, int minimumHours, boolean isFree) {
        price = new HourlyRatePriceValueFields(value,currency,minimumHours,isFree);
    }
}
