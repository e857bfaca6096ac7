/*
 * Wraps Firebase Remote Config. The constructor installs the settings and local defaults,
 * fetchConfig pulls server values and activates them, and the getters read whatever values are
 * currently active. Until a fetch succeeds, every getter returns the defaults, so both version
 * checks pass and the job windows use the built-in hours. The getters never wait for a fetch, so
 * fetchConfig has to complete first wherever fresh values matter.
 */
package com.galreria.util.config;

import com.galreria.BuildConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galreria.travellingdetection.JobWindow;

import java.util.HashMap;
import java.util.Map;

import rx.Single;

import timber.log.Timber;

public class RemoteConfigImpl implements RemoteConfig{

    private static final String KEY_LAST_VERSION = "android_last_version";
    private static final String KEY_LAST_SUPPORTED_VERSION = "android_last_supported_version";
    private static final String AUTO_TRIP_DAILY_JOB_WIN_START = "auto_trip_daily_job_win_start";
    private static final String AUTO_TRIP_DAILY_JOB_WIN_END = "auto_trip_daily_job_win_end";
    private static final String AUTO_TRIP_HOURLY_JOB_WIN_START = "auto_trip_hourly_job_win_start";
    private static final String AUTO_TRIP_HOURLY_JOB_WIN_END = "auto_trip_hourly_job_win_end";

    private FirebaseRemoteConfig remoteConfig;

    public RemoteConfigImpl() {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        // Defaults are returned for any key with no activated value. Version thresholds of 0 let
        // any build count as latest and supported, and the job-window values are hours that the
        // window getters convert to seconds.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(KEY_LAST_SUPPORTED_VERSION, 0L);
        defaults.put(KEY_LAST_VERSION, 0L);
        defaults.put(AUTO_TRIP_DAILY_JOB_WIN_START, 6);
        defaults.put(AUTO_TRIP_DAILY_JOB_WIN_END, 12);
        defaults.put(AUTO_TRIP_HOURLY_JOB_WIN_START, 2);
        defaults.put(AUTO_TRIP_HOURLY_JOB_WIN_END, 4);

        remoteConfig.setConfigSettings(settings);
        remoteConfig.setDefaults(defaults);
    }

    @Override
    public Single<Boolean> fetchConfig() {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Copied into an effectively final local because the lambda below cannot capture
        // cacheExpiration, which is reassigned.
        long expiration = cacheExpiration;

        // The fetch starts only when the Single is subscribed, and it runs again on each new
        // subscription.
        return Single.<Boolean>create(
                subscriber -> {
                    remoteConfig.fetch(expiration)
                            .addOnSuccessListener(aVoid -> {
                                // Fetched values take effect only after activation, and activation
                                // happens before success is signalled, so subscribers that read
                                // values on success see the new ones.
                                remoteConfig.activateFetched();
                                // If the subscriber has already unsubscribed, the result is
                                // dropped.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onSuccess(true);
                                }
                            })
                            .addOnFailureListener(e -> {
                                // On failure nothing is activated, so the getters keep returning
                                // the previously active values and the error is passed to the
                                // subscriber.
                                Timber.e(e, "Failed retrieving configuration");
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(e);
                                }
                            });
                });
    }

    @Override
    public JobWindow autoTripDailyJobWindow() {
        // Hours are converted to seconds: the defaults 6 and 12 give a window from 21600 to 43200
        // seconds. The int cast is applied before the multiplication.
        return new JobWindow((int)remoteConfig.getLong(AUTO_TRIP_DAILY_JOB_WIN_START)*3600, (int)remoteConfig.getLong(AUTO_TRIP_DAILY_JOB_WIN_END)*3600);
    }

    @Override
    public JobWindow autoTripHourlyJobWindow() {
        // With the defaults 2 and 4, this gives a window from 7200 to 14400 seconds.
        return new JobWindow((int)remoteConfig.getLong(AUTO_TRIP_HOURLY_JOB_WIN_START)*3600, (int)remoteConfig.getLong(AUTO_TRIP_HOURLY_JOB_WIN_END)*3600);
    }

    @Override
    public boolean isAppVersionLatest() {
        // True while the remote value is at most this build's version code. The default of 0 keeps
        // it true until a higher value is activated.
        return BuildConfig.VERSION_CODE >= remoteConfig.getLong(KEY_LAST_VERSION);
    }

    @Override
    public boolean isAppVersionSupported() {
        // Supported while this build's version code is at least the remote minimum, so a build
        // below that value reports false.
        return BuildConfig.VERSION_CODE >= remoteConfig.getLong(KEY_LAST_SUPPORTED_VERSION);
    }


}
