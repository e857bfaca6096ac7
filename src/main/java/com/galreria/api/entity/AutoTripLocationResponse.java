/*
 * Lombok's @Value turns this into a value class holding a location and whether to show it, with
 * final fields and getters.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class AutoTripLocationResponse {
    Location location;
    boolean show;
}
