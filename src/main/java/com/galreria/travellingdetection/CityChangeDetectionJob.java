/*
 * Schedules the city-change check as a recurring or one-off background job.
 */
package com.galreria.travellingdetection;

public interface CityChangeDetectionJob {
    void schedulePeriodicBackgroundJob(JobWindow jobWindow);

    void scheduleSingleBackgroundJob(JobWindow jobWindow);
}
