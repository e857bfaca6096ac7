// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): one run of a job, tied to the
// platform job it came from.
package com.firebase.jobdispatcher;

import androidx.annotation.NonNull;

final class JobInvocation implements JobParameters {
    private final String tag;
    private final String service;
    final android.app.job.JobParameters platformParameters;
    private final PlatformJobService host;

    JobInvocation(String tag, String service, android.app.job.JobParameters platformParameters, PlatformJobService host) {
        this.tag = tag;
        this.service = service;
        this.platformParameters = platformParameters;
        this.host = host;
    }

    @NonNull
    @Override
    public String getTag() {
        return tag;
    }

    @NonNull
    @Override
    public String getService() {
        return service;
    }

    void finish(boolean needsReschedule) {
        host.finishRun(this, needsReschedule);
    }

    @Override
    public String toString() {
        return "JobInvocation{tag=" + tag + ", service=" + service + "}";
    }
}
