/*
 * Runs one city-change check as a single Rx chain. It takes the cached device location, asks the
 * server which place it lies in, stamps that place with the server's time, refreshes remote
 * config, then compares the result with the city saved in preferences. An empty location or a
 * response without a shown place ends the chain with CityChangeDetectionException. The saved city
 * is replaced by the current one before the comparison. A same-city result whose timestamps are at
 * least the window start apart is posted as a trip, and a nearer one schedules a one-off job to
 * check again.
 */
package com.galreria.travellingdetection;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.AutoTripLocationParams;
import com.galreria.api.entity.AutoTripLocationResponse;
import com.galreria.api.entity.TimeResponse;
import com.galreria.api.entity.TripAction;
import com.galreria.session.UserSession;
import com.galreria.util.config.RemoteConfig;
import com.galreria.util.location.Location;
import com.galreria.util.location.UserLocationProvider;
import com.galreria.util.preference.AppPreference;

import rx.Single;

/**
 * Checks last known city in preferences and if its the same as
 * current known city (via location changes) and if time difference is over
 * a certain time period, it sends a Visit response to server.
 */
class CityChangeDetectionInteractor {
    private final UserLocationProvider userLocationProvider;
    private final GalreRiaApiV2 apiV2;
    private final CityChangeDetectionJob cityChangeJob;
    private final AppPreference appPreference;
    private final UserSession userSession;
    private final RemoteConfig remoteConfig;

    CityChangeDetectionInteractor(UserLocationProvider userLocationProvider, CityChangeDetectionJob cityChangeJob,
                                  GalreRiaApiV2 apiV2, AppPreference appPreference, RemoteConfig remoteConfig, UserSession userSession) {
        this.userLocationProvider = userLocationProvider;
        this.apiV2 = apiV2;
        this.cityChangeJob = cityChangeJob;
        this.appPreference = appPreference;
        this.userSession = userSession;
        this.remoteConfig = remoteConfig;
    }

    Single<Object> process() {
        return userLocationProvider.getLastKnownLocation() //get recent (cached) location
                //map now to Location:
                .map(this::checkLocation)
                //get refreshed LocationPopup (with city) from Server:
                .flatMap(cachedLocation -> getAutoTripLocation(cachedLocation))
                .map(this::checkAutoTripResponse)
                //get timestamp for actual time
                .flatMap(this::createLastKnownCity)
                //fetch remote config one more time
                .flatMap(this::fetchRemoteConfig)
                //check is same visit as last time
                .flatMap(this::processAutoTrip);
    }

    @NonNull
    private Single<LastKnownCity> createLastKnownCity(AutoTripLocationResponse autoTripLocationResponse) {
        // The timestamp comes from the server's time endpoint; getLocation() is non-null here
        // because checkAutoTripResponse ran earlier in the chain.
        return apiV2.getTime()
                .map((TimeResponse timeResponse) -> new LastKnownCity(timeResponse.getTimestamp(), autoTripLocationResponse.getLocation().getPlaceId()));
    }

    private Single<AutoTripLocationResponse> getAutoTripLocation(Location cachedLocation) {
        return apiV2.getAutoTripLocation(userSession.getUserId(), cachedLocation.getLatitude(), cachedLocation.getLongitude());
    }

    private Single<LastKnownCity> fetchRemoteConfig(LastKnownCity currentCity) {
        // The fetch is awaited so the later read of the hourly job window sees fresh values; its
        // result is dropped and the city is passed on.
        return remoteConfig.fetchConfig().map(fetched -> currentCity);
    }

    private AutoTripLocationResponse checkAutoTripResponse(AutoTripLocationResponse autoTripLocationResponse) {
        // Rejects responses not flagged to show or lacking a place id; the thrown exception makes
        // the service finish the job without retry.
        if (!autoTripLocationResponse.isShow() || //popup was not marked for show
                (autoTripLocationResponse.getLocation() == null) ||
                (autoTripLocationResponse.getLocation().getPlaceId() == null)) {
            throw new CityChangeDetectionException("Invalid LocationPopupResponse:" + autoTripLocationResponse);
        }
        return autoTripLocationResponse;
    }

    private Single<Object> processAutoTrip(LastKnownCity currentCity) {
        // The previous city must be read before the current one is saved, or the comparison would
        // be against itself.
        LastKnownCity previousKnownCity = appPreference.getLastKnownCity();
        appPreference.putLastKnownCity(currentCity);

        JobWindow hourlyJobWindow = remoteConfig.autoTripHourlyJobWindow();

        Log.v(getClass().getSimpleName(), "Checking is same visit currentCity:" + currentCity + " previous:" + previousKnownCity);
        // Example: with a window start of 3600, previous city P at 1000 and current P at 5000, the
        // gap 4000 ≥ 3600, so a trip is posted. Current P at 3000 gives 2000, so the city matches
        // and a single job is scheduled instead.
        if (currentCity.isSameVisit(previousKnownCity, hourlyJobWindow.getWinStartSeconds())) {
            Log.v(getClass().getSimpleName(), "Posting KnownLocation to server for AutoTrip");
            return apiV2.postAutoTripLocation(userSession.getUserId(), new AutoTripLocationParams(TripAction.TRIP_YES, currentCity.getPlaceId(), true));

        } else if (currentCity.isSameCity(previousKnownCity)) {
            //use hourly job for knownCityCheck later
            Log.v(getClass().getSimpleName(), "Scheduling KnownLocation check during window[" + hourlyJobWindow.getWinStartSeconds() + "-" + hourlyJobWindow.getWinEndSeconds() + "]");
            cityChangeJob.scheduleSingleBackgroundJob(hourlyJobWindow);
        }
        // If the city differs or none was saved, nothing is sent; the empty Object lets the
        // service report success.
        return Single.just(new Object());
    }

    private Location checkLocation(Optional<Location> location) {
        if (!location.isPresent()) {
            throw new CityChangeDetectionException("Location cannot be null");
        }
        return location.get();
    }
}
