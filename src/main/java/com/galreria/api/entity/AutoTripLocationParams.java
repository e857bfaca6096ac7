/*
 * Holds a trip action, a place id and a background flag as request parameters, all set by the
 * constructor.
 */
package com.galreria.api.entity;

public class AutoTripLocationParams {
    public AutoTripLocationParams(TripAction action, String placeId, boolean fromBackground) {
        this.action = action;
        this.placeId = placeId;
        this.fromBackground = fromBackground;
    }
    TripAction action;
    String placeId;
    boolean fromBackground;
}
