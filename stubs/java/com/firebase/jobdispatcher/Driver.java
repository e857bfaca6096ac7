// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): what schedules the jobs.
package com.firebase.jobdispatcher;

public interface Driver {
    /** One of FirebaseJobDispatcher.SCHEDULE_RESULT_*. */
    int schedule(Job job);
}
