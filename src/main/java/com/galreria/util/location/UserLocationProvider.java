/*
 * Contract for a stream of user location updates and for a one-time last known location.
 */
package com.galreria.util.location;

import com.google.common.base.Optional;

import rx.Observable;
import rx.Single;

public interface UserLocationProvider {
    Observable<Location> startLocationUpdates();
    Single<Optional<Location>> getLastKnownLocation();
}
