/*
 * Schedules CityChangeDetectionService through Firebase JobDispatcher with the Google Play driver.
 * Both job kinds share the service, the window trigger, exponential retry and the any-network
 * constraint, and each replaces a pending job that has the same tag. The periodic job recurs under
 * its own tag, while the single job runs once under another tag. mustSchedule throws when
 * scheduling fails instead of returning a result code, so callers see failures as exceptions.
 */
package com.galreria.city_detection;

import android.content.Context;
import android.support.annotation.NonNull;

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
   * Separate tags let the periodic and the single job replace only their own pending job, leaving
   * the other in place.
   */
  private static final String TAG_PERIODIC = "city-change-detection-periodic";
  private static final String TAG_HOURLY = "city-change-detection-hourly";

  private final FirebaseJobDispatcher dispatcher;

  public CityChangeDetectionJobImpl(final Context context) {
    dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
  }

  @Override public void schedulePeriodicBackgroundJob(final JobWindow jobWindow) {
    Timber.v("Scheduling PeriodicBackgroundJob job:%s", jobWindow);
    dispatcher.mustSchedule(createPeriodicDailyJob(jobWindow));
  }

  @Override public void scheduleSingleBackgroundJob(JobWindow jobWindow) {
    Timber.v("Scheduling SingleBackgroundJob job:%s", jobWindow);
    dispatcher.mustSchedule(createSingleJob(jobWindow));
  }

  /**
   * Recurring job that fires again within each window after it runs.
   */
  private Job createPeriodicDailyJob(final JobWindow jobWindow) {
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

  /**
   * No recurrence is set, so this job runs once in its window.
   */
  private Job createSingleJob(final JobWindow jobWindow) {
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
  private JobTrigger.ExecutionWindowTrigger getTrigger(final int winStartSeconds, final int winEndSeconds) {
    // The window is in seconds from scheduling; start 3600 and end 7200 let the job run between
    // one and two hours later.
    return Trigger.executionWindow(winStartSeconds, winEndSeconds);
  }
}
