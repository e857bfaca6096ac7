/*
 * Immutable carrier of trip offers plus location, count, settings flag and error code, with a
 * Lombok all-field constructor and getters.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.ToString;
import lombok.Value;

@AllArgsConstructor
@Value
@ToString
public class TripOffersResponse {
    List<TripOffer> trips;
    Long lastTripId;
    int count;
    Location location;
    boolean isFilledSettings;
    ApiErrorCode error;
}
