/*
 * Holds hourly-rate choices (free flag, currency, price, minimum hours), and setPriceSettings
 * copies all four from a HourlyRatePriceValueFields object.
 */
package com.galreria.mvp.model;

import com.galreria.api.entity.HourlyRatePriceValueFields;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HourlyRateSelectionModel {
    boolean isForFree;
    String currency;
    Double price;
    int minHours;

    public void setPriceSettings(HourlyRatePriceValueFields model) {
        setPrice(model.getPrice());
        setCurrency(model.getCurrency());
        setForFree(model.isFree());
        setMinHours(model.getMinHours());
    }
}
