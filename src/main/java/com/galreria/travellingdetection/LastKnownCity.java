package com.galreria.travellingdetection;

import androidx.annotation.Nullable;

import lombok.Value;

/**
 * Last known city and timestamp, used to detect a return to a recently visited city.
 */
@Value
public class LastKnownCity {
    long timestampSeconds;
    String placeId;

    /**
     * True only for the same place with timestamps at least windowSeconds apart in either
     * direction. A null previous city gives false.
     */
    boolean isSameVisit(@Nullable LastKnownCity lastKnownCity, long windowSeconds) {
        return (isSameCity(lastKnownCity)
                && Math.abs(lastKnownCity.timestampSeconds - timestampSeconds) >= windowSeconds);
    }

    boolean isSameCity(@Nullable LastKnownCity lastKnownCity) {
        // placeId is assumed non-null here. The interactor rejects responses without one.
        return (lastKnownCity != null && placeId.equals(lastKnownCity.placeId));
    }

    @Override
    public String toString() {
        return "LastKnownCity{[" + timestampSeconds + "] placeId='" + placeId + "'}";
    }
}
