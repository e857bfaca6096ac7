/*
 * Latitude and longitude are boxed Doubles, so they are null until set.
 */
package com.galreria.util.autocomplete;

import lombok.Data;

/**
 * A point of a place's geometry in degrees.
 */
@Data
public class Coordinates {
    Double lat;
    Double lng;
}
