/*
 * Remote configuration: fetching and activating values, auto-trip job windows, and checks of this
 * build against remote version thresholds.
 */
package com.galreria.util.config;

import com.galreria.travellingdetection.JobWindow;

import rx.Single;

public interface RemoteConfig {
    Single<Boolean> fetchConfig();
    JobWindow autoTripDailyJobWindow();
    JobWindow autoTripHourlyJobWindow();
    boolean isAppVersionLatest();
    boolean isAppVersionSupported();
}
