/*
 * Schedules CityChangeDetectionService through the Firebase JobDispatcher using the Google Play
 * driver. Both job kinds run within the given window of seconds and need any network. They last
 * across reboots, retry with exponential backoff, and replace an earlier job with the same tag.
 * They differ only in tag and in whether they recur.
 */
package com.galreria.travellingdetection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import timber.log.Timber;

public class CityChangeDetectionJobImpl implements CityChangeDetectionJob {
    /**
     * Separate tags keep the periodic and one-off jobs from replacing each other, because
     * setReplaceCurrent replaces only a job with the same tag.
     */
    private static final String TAG_PERIODIC = "city-change-detection-periodic";
    private static final String TAG_HOURLY = "city-change-detection-hourly";

    private final FirebaseJobDispatcher dispatcher;

    public CityChangeDetectionJobImpl(Context context) {
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    public void schedulePeriodicBackgroundJob(JobWindow jobWindow) {
        Timber.v("Scheduling PeriodicBackgroundJob job:%s", jobWindow);
        // mustSchedule throws when scheduling fails instead of returning an error code.
        dispatcher.mustSchedule(createPeriodicDailyJob(jobWindow));
    }

    @Override
    public void scheduleSingleBackgroundJob(JobWindow jobWindow) {
        Timber.v("Scheduling SingleBackgroundJob job:%s", jobWindow);
        dispatcher.mustSchedule(createSingleJob(jobWindow));
    }

    private Job createPeriodicDailyJob(JobWindow jobWindow) {
        return dispatcher.newJobBuilder()
                .setTag(TAG_PERIODIC)
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setService(CityChangeDetectionService.class)
                .setTrigger(getTrigger(jobWindow.getWinStartSeconds(), jobWindow.getWinEndSeconds()))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    private Job createSingleJob(JobWindow jobWindow) {
        // Not recurring: the job runs once within the window, and runs again only if a retry is
        // requested.
        return dispatcher.newJobBuilder()
                .setTag(TAG_HOURLY)
                .setLifetime(Lifetime.FOREVER)
                .setService(CityChangeDetectionService.class)
                .setTrigger(getTrigger(jobWindow.getWinStartSeconds(), jobWindow.getWinEndSeconds()))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    @NonNull
    private JobTrigger.ExecutionWindowTrigger getTrigger(int startSeconds, int endSeconds) {
        // Bounds are in seconds; for example, 900 and 1800 let the job run between 15 and 30
        // minutes after it is scheduled.
        return Trigger.executionWindow(startSeconds, endSeconds);
    }


}
