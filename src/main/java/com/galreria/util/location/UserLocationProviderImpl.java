/*
 * Gets user locations from the fused location API once GoogleApiManager emits a connected client.
 * Continuous updates register one listener per emitted client and remove it when the subscriber
 * unsubscribes. The last known location is read once and wrapped in an Optional, which is absent
 * when the API returns none. Android locations are reduced to latitude and longitude in the app's
 * own Location type.
 */
package com.galreria.util.location;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.common.base.Optional;

import rx.Observable;
import rx.Single;
import rx.android.MainThreadSubscription;

public class UserLocationProviderImpl implements UserLocationProvider{

    /**
     * Times are in milliseconds: updates come about every 60000 ms and no faster than every 30000
     * ms.
     */
    private static final long INTERVAL = 1000 * 60;
    private static final long FASTEST_INTERVAL = 1000 * 30;
    /**
     * Smallest displacement in meters: 10000, or 10 km, of movement is needed before an update is
     * delivered.
     */
    private static final long DISTANCE = 10000;
    private LocationRequest request = LocationRequest.create()
            .setInterval(INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)
            .setSmallestDisplacement(DISTANCE);


    private final GoogleApiManager googleApiManager;


    public UserLocationProviderImpl(GoogleApiManager googleApiManager) {
        this.googleApiManager = googleApiManager;
    }

    @Override
    public Observable<Location> startLocationUpdates() {
        // Every client emission, including one after a reconnect, starts another listener stream
        // through flatMap.
        return googleApiManager.connect()
                .flatMap(this::requestLocationUpdates);
    }

    @Override
    public Single<Optional<Location>> getLastKnownLocation() {
        // take(1) is required because connect never completes, and toSingle would otherwise never
        // emit; a null last location becomes Optional.absent().
        return googleApiManager.connect()
                .map(googleApiClient -> Optional.fromNullable(androidToGalreriaLocation(LocationServices.FusedLocationApi.getLastLocation(googleApiClient))))
                .take(1)
                .toSingle();
    }

    /**
     * Returns null for null input, so getLastKnownLocation can turn a missing location into an
     * absent Optional.
     */
    private Location androidToGalreriaLocation(@Nullable android.location.Location androidLocation) {
        if (androidLocation == null) {
            return null;
        }
        return new Location(androidLocation.getLatitude(), androidLocation.getLongitude());
    }

    /**
     * The missing-permission lint check is suppressed, so callers must make sure location
     * permission has been granted before subscribing.
     */
    @NonNull
    @SuppressLint("MissingPermission")
    private Observable<Location> requestLocationUpdates(GoogleApiClient googleApiClient) {
        return Observable.create(subscriber -> {
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    subscriber.onNext(androidToGalreriaLocation(location));
                }
            };
            // MainThreadSubscription runs onUnsubscribe on the main thread, where it removes this
            // listener so updates stop once the subscriber leaves.
            subscriber.add(new MainThreadSubscription() {
                @SuppressLint("CheckResult")
                @Override
                protected void onUnsubscribe() {
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, listener);
                }
            });
            // Updates are requested only after the removal hook is attached, so an unsubscription
            // at any later point removes this listener. The stream never completes on its own.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, request, listener);

        });
    }
}
