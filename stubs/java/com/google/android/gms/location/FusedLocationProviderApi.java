// Stand-in for Play services location (com.google.android.gms.location): the fused provider, handing
// on to the platform's LocationManager (every provider but "passive"), so a run sets the location as
// on a device (e.g. Robolectric's ShadowLocationManager).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** The newest last-known location among the platform's providers, or null. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** Updates arrive on the main thread. */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        android.location.LocationListener platformListener;
        synchronized (listeners) {
            platformListener = listeners.get(listener);
            if (platformListener == null) {
                platformListener = listener::onLocationChanged;
                listeners.put(listener, platformListener);
            }
        }
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            // Only the fastest interval and smallest displacement reach the platform here; the
            // real fused provider also works from the request's interval and priority.
            manager.requestLocationUpdates(provider, request.getFastestInterval(),
                    request.getSmallestDisplacement(), platformListener, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener;
        synchronized (listeners) {
            platformListener = listeners.remove(listener);
        }
        if (platformListener != null) {
            locationManager(client).removeUpdates(platformListener);
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
