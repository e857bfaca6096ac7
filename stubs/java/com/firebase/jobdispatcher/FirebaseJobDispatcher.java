// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): hands the jobs to its Driver (here
// GooglePlayDriver, which schedules them with the platform's JobScheduler).
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_UNKNOWN_ERROR = 1;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return driver.schedule(job);
    }

    /** Throws ScheduleFailedException when the job could not be scheduled. */
    public void mustSchedule(Job job) {
        if (schedule(job) != SCHEDULE_RESULT_SUCCESS) {
            throw new ScheduleFailedException();
        }
    }

    public static final class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException() {
            super("Failed to schedule job");
        }
    }
}
