/*
 * Carries the details answer for one place id: the address and types as text, and a Geometry that
 * nests a centre Coordinates and a Viewport made of two corner Coordinates.
 */
package com.galreria.util.autocomplete;

import java.util.List;

import lombok.Data;

/**
 * Details of a chosen place: its address, its types (e.g. "locality") and its geometry.
 */
@Data
public class AutocompletePlaceDetails {
    String placeId;
    String formattedAddress;
    List<String> types;
    Geometry geometry;

    /**
     * The place's centre and the box that bounds it.
     */
    @Data
    public static class Geometry {
        Coordinates location;
        Viewport viewport;
    }

    @Data
    public static class Viewport {
        Coordinates northeast;
        Coordinates southwest;
    }
}
