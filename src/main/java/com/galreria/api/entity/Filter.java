/*
 * Holds search criteria where location, price range and currency are fixed at construction, plus
 * lists that callers fill afterwards.
 */
package com.galreria.api.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public final class Filter {
    /**
     * The list references are final but their contents stay mutable; they start empty and aren't
     * constructor parameters.
     */
    public final List<String> languages = new ArrayList<>();
    public final List<String> activities = new ArrayList<>();
    public final List<String> gender = new ArrayList<>();
    public final Location location;
    public final Double priceFrom;
    public final Double priceTo;
    public final String currency;

    public Filter(Location location, Double priceFrom, Double priceTo, String currency) {
        this.location = location;
        this.priceFrom = priceFrom;
        this.priceTo = priceTo;
        this.currency = currency;
    }
}
