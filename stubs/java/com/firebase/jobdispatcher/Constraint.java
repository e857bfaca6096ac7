// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): the run conditions of a job.
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
