package com.galreria.city_detection;

import android.support.annotation.Nullable;

import lombok.Value;

/**
 *  Last known city of the user at a moment in time.
 */
@Value
public class LastKnownCity {
	/**
	 * Time stamp in seconds.
	 */
	private final long timestampSeconds;

	/**
	 * ID of the city's place.
	 */
	private final String placeId;

	/**
	 * Checks if given place is the same as this visit.
	 * Also checks if visits took at least {@code minVisitDurationSeconds}
	 * @param lastKnownCity place to compare with
	 * @param minVisitDurationSeconds minimum duration of visit
	 */
	boolean isSameVisit(@Nullable final LastKnownCity lastKnownCity, final long minVisitDurationSeconds) {
		// isSameCity rejects null first, so the timestamp access is reached only with a non-null
		// argument. Math.abs ignores which visit is newer: stamps 1000 and 4600 with a minimum of
		// 3600 count as the same visit.
		return isSameCity(lastKnownCity) && (Math.abs(lastKnownCity.timestampSeconds - timestampSeconds) >= minVisitDurationSeconds);
	}

	boolean isSameCity(@Nullable final LastKnownCity lastKnownCity) {
		// placeId of this instance must be non-null, or equals throws.
		return lastKnownCity != null && placeId.equals(lastKnownCity.placeId);
	}

	@Override
	public String toString() {
		return "LastKnownCity{[" + timestampSeconds + "] placeId='" + placeId + "'}";
	}
}
