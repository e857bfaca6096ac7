/*
 * Immutable, serializable summary of a user for trips, with identity, location, photo, pricing and
 * rating; the constructor takes the fields in declared order.
 */
package com.galreria.api.entity;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.ToString;
import lombok.Value;

@AllArgsConstructor
@Value
@ToString
public class TripUser implements Serializable {
    private Long id;
    private String name;
    private Location location;
    private Photo profilePhoto;
    private PriceInfo priceInfo;
    private float avgRating;
    private int reviewCount;
}
