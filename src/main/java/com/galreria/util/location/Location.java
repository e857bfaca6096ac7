/*
 * Immutable latitude and longitude pair; Lombok @Value makes both fields final and adds getters
 * and value equality.
 */
package com.galreria.util.location;

import lombok.Value;

/**
 * A device position in degrees.
 */
@Value
public class Location {
    double latitude;
    double longitude;
}
