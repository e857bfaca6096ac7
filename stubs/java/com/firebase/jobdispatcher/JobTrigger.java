// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): when a job may run.
package com.firebase.jobdispatcher;

public class JobTrigger {
    JobTrigger() {
    }

    /** Runs between windowStart and windowEnd seconds after scheduling (for a recurring job: each period). */
    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }
    }
}
