/*
 * Runs one city-change detection pass as a single RxJava chain. The chain reads the last known
 * device location, asks the server for an auto-trip location, checks the response, stamps its
 * place id with server time, refreshes remote config and then compares the result with the stored
 * previous city. A missing location or an invalid response throws CityChangeDetectionException,
 * which ends the Single with an error. When the visit is the same as the stored one, a TRIP_YES
 * location is posted to the server. When only the city matches, a single background check is
 * scheduled.
 */
package com.galreria.city_detection;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Optional;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.AutoTripLocationParams;
import com.galreria.api.entity.AutoTripLocationResponse;
import com.galreria.api.entity.TripAction;
import com.galreria.session.UserSession;
import com.galreria.util.config.RemoteConfig;
import com.galreria.util.location.Location;
import com.galreria.util.location.UserLocationProvider;
import com.galreria.util.preference.AppPreference;

import rx.Single;

class CityChangeDetectionInteractor {

  private final UserLocationProvider userLocationProvider;
  private final GalreRiaApiV2 apiV2;
  private final CityChangeDetectionJob cityChangeJob;
  private final AppPreference appPreference;
  private final UserSession userSession;
  private final RemoteConfig remoteConfig;

  CityChangeDetectionInteractor(final UserLocationProvider userLocationProvider,
                                final CityChangeDetectionJob cityChangeJob,
                                final GalreRiaApiV2 apiV2,
                                final AppPreference appPreference,
                                final RemoteConfig remoteConfig,
                                final UserSession userSession) {
    this.userLocationProvider = userLocationProvider;
    this.apiV2 = apiV2;
    this.cityChangeJob = cityChangeJob;
    this.appPreference = appPreference;
    this.userSession = userSession;
    this.remoteConfig = remoteConfig;
  }

  /**
   * Each step needs the output of the one before it; the config fetch comes before
   * processAutoTrip, so the job window read there comes after the fetch.
   */
  Single<Object> process() {
    return userLocationProvider
        .getLastKnownLocation()
        .map(this::checkLocation)
        .flatMap(this::getAutoTripLocation)
        .map(this::checkAutoTripResponse)
        .flatMap(this::createLastKnownCity)
        .flatMap(this::fetchRemoteConfig)
        .flatMap(this::processAutoTrip);
  }

  /**
   * The timestamp comes from the server's time call, not the device clock, and is paired with the
   * response's place id.
   */
  @NonNull final Single<LastKnownCity> createLastKnownCity(final AutoTripLocationResponse locationPopupResponse) {
    return apiV2.getTime()
        .map(timeResponse -> new LastKnownCity(
            timeResponse.getTimestamp(),
            locationPopupResponse.getLocation().getPlaceId()));
  }

  final Single<AutoTripLocationResponse> getAutoTripLocation(final Location location) {
    return apiV2.getAutoTripLocation(
        userSession.getUserId(),
        location.getLatitude(),
        location.getLongitude());
  }

  final Single<LastKnownCity> fetchRemoteConfig(final LastKnownCity lastKnownCity) {
    // The fetched result is discarded; only the completed fetch matters, and the city passes
    // through unchanged.
    return remoteConfig.fetchConfig().map(res -> lastKnownCity);
  }

  final AutoTripLocationResponse checkAutoTripResponse(final AutoTripLocationResponse locationPopupResponse) {
    // Throwing inside map turns into an error of the Single, so later steps never run for a hidden
    // popup or a missing location or place id.
    if (!locationPopupResponse.isShow() ||
        locationPopupResponse.getLocation() == null ||
        locationPopupResponse.getLocation().getPlaceId() == null) {
      throw new CityChangeDetectionException("Invalid LocationPopupResponse:" + locationPopupResponse);
    }
    return locationPopupResponse;
  }

  final Single<Object> processAutoTrip(final LastKnownCity currentCity) {
    // The previous city must be read before the current one is stored; with the order swapped, the
    // city would be compared with itself.
    LastKnownCity previousCity = appPreference.getLastKnownCity();
    appPreference.putLastKnownCity(currentCity);
    JobWindow jobWindow = remoteConfig.autoTripHourlyJobWindow();
    Single objectSingle;
    Log.v(this.getClass().getSimpleName(), "Checking is same visit currentCity:" + currentCity + " previous:" + previousCity);
    // One of three outcomes: the same visit posts to the server, the same city schedules a single
    // check, and anything else just completes.
    if (currentCity.isSameVisit(previousCity, jobWindow.getWinStartSeconds())) {
      Log.v(this.getClass().getSimpleName(), "Posting KnownLocation to server for AutoTrip");
      objectSingle = apiV2.postAutoTripLocation(
          userSession.getUserId(),
          new AutoTripLocationParams(
              TripAction.TRIP_YES,
              currentCity.getPlaceId(),
              true));
    } else {
      if (currentCity.isSameCity(previousCity)) {
        Log.v(this.getClass().getSimpleName(), "Scheduling KnownLocation check during window[" + jobWindow.getWinStartSeconds() + "-" + jobWindow.getWinEndSeconds() + "]");
        cityChangeJob.scheduleSingleBackgroundJob(jobWindow);
      }
      // The placeholder Object lets both branches return a Single of Object.
      objectSingle = Single.just(new Object());
    }
    return objectSingle;
  }

  final Location checkLocation(final Optional<Location> userLocation) {
    // An absent Optional becomes an error of the whole chain instead of a null location reaching
    // the API call.
    if (!userLocation.isPresent()) {
      throw new CityChangeDetectionException("Location cannot be null");
    }
    return userLocation.get();
  }
}
