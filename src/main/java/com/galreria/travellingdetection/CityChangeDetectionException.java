/*
 * Marks a result that a retry would not change; the job service finishes these without
 * rescheduling.
 */
package com.galreria.travellingdetection;

public class CityChangeDetectionException extends RuntimeException {
    public CityChangeDetectionException() {
    }

    public CityChangeDetectionException(String message) {
        super(message);
    }
}
