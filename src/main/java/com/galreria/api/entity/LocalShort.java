/*
 * Holds summary price, hours, rating and review figures as nullable references.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class LocalShort {
    Long fullPrice;
    PriceInfo priceInfo;
    Long minHours;
    Long reviewCount;
    Long avgRating;
    Long workingHours;
}
