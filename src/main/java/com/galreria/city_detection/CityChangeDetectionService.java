/*
 * Runs city change detection as a dispatcher job, but only when Google location services are
 * available, fine-location permission is granted and a logged-in session exists. Each start builds
 * the interactor from shared application-wide objects and subscribes to its result asynchronously.
 * The outcome is reported back through jobFinished, so the dispatcher learns whether to retry.
 */
package com.galreria.city_detection;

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

public class CityChangeDetectionService extends JobService {

	@Override
	public boolean onStartJob(final JobParameters job) {
		Log.i(getClass().getSimpleName(), "onStartJob CityChangeDetectionService");

		PermissionWrapper permissionWrapper = new PermissionServiceWrapper(getApplicationContext());
		GoogleApiAvailability googleApiAvailability = new GoogleApiAvailabilityImpl(getApplicationContext());

		UserSession userSession = MainApplication.userSession;
		CityChangeDetectionInteractor cityChangeDetectionInteractor = new CityChangeDetectionInteractor(MainApplication.userLocationProvider,
				MainApplication.cityChangeDetectionJob,
				MainApplication.galreRiaApiV2,
				MainApplication.appPreference,
				MainApplication.remoteConfig,
				userSession
		);

		// Returning true tells the dispatcher that work continues in the background and
		// jobFinished will follow. It is set only once the subscription starts; if the
		// preconditions fail, the job ends at once.
		boolean isJobProcessing = false;
		if (checkLocationAvailability(googleApiAvailability, permissionWrapper) && userSession != null && userSession.isLoggedIn()) {
			isJobProcessing = true;
			cityChangeDetectionInteractor.process().subscribe(
					result -> {
						Log.v(getClass().getSimpleName(), "Job finished successfully");
						// Passing false marks the work as done without asking the dispatcher to
						// retry it.
						jobFinished(job, false);
					},

					throwable -> {
						Timber.e("Error processing city change", throwable);
						Log.e(getClass().getSimpleName(), "Error processing city change", throwable);

						// city change detection errors are not rescheduled
						if (throwable instanceof CityChangeDetectionException) {
							jobFinished(job, false);
						} else {
							// any other error reschedules the job
							jobFinished(job, true);
						}
					});
		}

		return isJobProcessing;
	}

	/**
	 * Both checks must pass. The services check runs first, and if it fails the permission lookup
	 * is skipped.
	 */
	private boolean checkLocationAvailability(GoogleApiAvailability googleApiAvailability, PermissionWrapper permissionWrapper) {
		return googleApiAvailability.isServiceAvailable() && permissionWrapper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	public boolean onStopJob(final JobParameters job) {
		Log.v(getClass().getSimpleName(), "onStopJob CityChangeDetectionService");
		return false; // Answers the question: "Should this job be retried?"
	}
}
