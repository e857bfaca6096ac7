/*
 * Contract for scheduling city-change detection work, as recurring or one-off jobs, within a given
 * execution window.
 */
package com.galreria.city_detection;

public interface CityChangeDetectionJob {
  void schedulePeriodicBackgroundJob(final JobWindow jobWindow);
  void scheduleSingleBackgroundJob(final JobWindow jobWindow);
}
