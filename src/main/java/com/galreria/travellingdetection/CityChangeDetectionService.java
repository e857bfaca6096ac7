/*
 * Job entry point that builds a CityChangeDetectionInteractor from shared application objects. It
 * runs the check only when Play services are available, fine location is granted and a user is
 * logged in. Once the check starts, it returns true and later calls jobFinished itself: success
 * and CityChangeDetectionException end the job, while any other error asks the dispatcher to
 * reschedule. When a precondition fails, it returns false, which ends the job at once with no
 * retry.
 */
package com.galreria.travellingdetection;

import android.Manifest;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.galreria.MainApplication;
import com.galreria.session.UserSession;
import com.galreria.util.location.GoogleApiAvailability;
import com.galreria.util.location.GoogleApiAvailabilityImpl;
import com.galreria.util.permision.PermissionServiceWrapper;
import com.galreria.util.permision.PermissionWrapper;

import timber.log.Timber;

/**
 * City change detection service, checking the current city against the server.
 */
public class CityChangeDetectionService extends JobService {

    /**
     * Starts the check if Google services are available, the location permission is granted
     * and the user is logged in.
     *
     * @param jobParameters
     * @return if true, job is still running and onStopJob will be called
     */
    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        Log.i(getClass().getSimpleName(), "onStartJob CityChangeDetectionService");
        PermissionWrapper permissionWrapper = new PermissionServiceWrapper(getApplicationContext());
        GoogleApiAvailability googleApiAvailability = new GoogleApiAvailabilityImpl(getApplicationContext());
        UserSession userSession = MainApplication.userSession;
        CityChangeDetectionInteractor interactor = new CityChangeDetectionInteractor(
                MainApplication.userLocationProvider,
                MainApplication.cityChangeDetectionJob,
                MainApplication.galreRiaApiV2,
                MainApplication.appPreference,
                MainApplication.remoteConfig,
                userSession);

        if (checkLocationAvailability(googleApiAvailability, permissionWrapper)) {
            if (userSession != null && userSession.isLoggedIn()) {
                interactor.process().subscribe(o -> {
                            Log.v(getClass().getSimpleName(), "Job finished successfully");
                            jobFinished(jobParameters, false);
                        }, e -> {
                            Timber.e("Error processing city change", e);
                            Log.e(getClass().getSimpleName(), "Error processing city change", e);
                            // A missing location or invalid server data will not change on retry,
                            // so only other errors, such as a failed request, are rescheduled.
                            if (e instanceof CityChangeDetectionException) {
                                jobFinished(jobParameters, false);
                            } else {
                                jobFinished(jobParameters, true);
                            }
                        }
                );

                // true tells the dispatcher the work continues asynchronously until jobFinished is
                // called.
                return true;
            }
        }
        return false;
    }

    private boolean checkLocationAvailability(GoogleApiAvailability googleApiAvailability, PermissionWrapper permissionWrapper) {
        // Both are required; if either is missing, the check is skipped without rescheduling.
        return (googleApiAvailability.isServiceAvailable() && permissionWrapper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Override
    public boolean onStopJob(final JobParameters jobParameters) {
        Log.v(getClass().getSimpleName(), "onStopJob CityChangeDetectionService");
        // false: a stopped job is not rescheduled.
        return false;
    }
}
