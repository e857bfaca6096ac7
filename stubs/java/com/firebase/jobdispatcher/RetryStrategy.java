// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): the back-off of a job that asked to
// be run again (seconds).
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final int RETRY_POLICY_EXPONENTIAL = 1;

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30, 3600);

    private final int policy;
    private final int initialBackoff;
    /**
     * This has no getter here, unlike the library's getMaximumBackoff, so a driver cannot read it.
     */
    private final int maximumBackoff;

    RetryStrategy(int policy, int initialBackoff, int maximumBackoff) {
        this.policy = policy;
        this.initialBackoff = initialBackoff;
        this.maximumBackoff = maximumBackoff;
    }

    public int getPolicy() {
        return policy;
    }

    public int getInitialBackoff() {
        return initialBackoff;
    }
}
