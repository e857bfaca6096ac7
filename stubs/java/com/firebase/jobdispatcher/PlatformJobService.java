// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): the platform JobService that runs
// the jobs GooglePlayDriver scheduled with JobScheduler. For each run it makes the job's
// com.firebase.jobdispatcher.JobService (class name and tag in the JobInfo extras), attaches it to
// this service's context and forwards onStartJob / onStopJob; the job's jobFinished ends the platform
// job. Manifest: <service android:name="com.firebase.jobdispatcher.PlatformJobService"
// android:permission="android.permission.BIND_JOB_SERVICE" android:exported="false"/>.
package com.firebase.jobdispatcher;

import android.os.PersistableBundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PlatformJobService extends android.app.job.JobService {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";
    static final String EXTRA_SERVICE = "com.firebase.jobdispatcher.SERVICE";
    private static final String LOG_TAG = "FJD.PlatformJobService";

    private final Map<Integer, Run> runs = new HashMap<>();

    @Override
    public boolean onStartJob(android.app.job.JobParameters params) {
        PersistableBundle extras = params.getExtras();
        String tag = extras.getString(EXTRA_TAG);
        String serviceName = extras.getString(EXTRA_SERVICE);
        JobService service;
        try {
            // Each run gets a fresh instance made through its no-argument constructor. Instance
            // fields therefore don't carry over between runs, as they can in the library, where
            // one service object handles its jobs.
            service = (JobService) Class.forName(serviceName, true, getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(LOG_TAG, "Cannot start job service " + serviceName + " for " + tag, e);
            return false;
        }
        // The service is attached by hand, not started by the system, so its manifest entry plays
        // no part. The library instead reaches it through its ACTION_EXECUTE intent filter.
        service.attachToHost(getBaseContext());
        JobInvocation invocation = new JobInvocation(tag, serviceName, params, this);
        synchronized (runs) {
            runs.put(params.getJobId(), new Run(service, invocation));
        }
        boolean stillRunning = service.onStartJob(invocation);
        if (!stillRunning) {
            Run run;
            synchronized (runs) {
                run = runs.get(params.getJobId());
                if (run != null && run.invocation == invocation) {
                    runs.remove(params.getJobId());
                } else {
                    run = null;
                }
            }
            if (run != null) {
                run.service.onDestroy();
            }
        }
        return stillRunning;
    }

    @Override
    public boolean onStopJob(android.app.job.JobParameters params) {
        Run run;
        synchronized (runs) {
            run = runs.remove(params.getJobId());
        }
        if (run == null) {
            return false;
        }
        boolean retry = run.service.onStopJob(run.invocation);
        run.service.onDestroy();
        return retry;
    }

    void finishRun(JobInvocation invocation, boolean needsReschedule) {
        Run run;
        synchronized (runs) {
            run = runs.get(invocation.platformParameters.getJobId());
            if (run == null || run.invocation != invocation) {
                return;
            }
            runs.remove(invocation.platformParameters.getJobId());
        }
        jobFinished(invocation.platformParameters, needsReschedule);
        run.service.onDestroy();
    }

    private static final class Run {
        final JobService service;
        final JobInvocation invocation;

        Run(JobService service, JobInvocation invocation) {
            this.service = service;
            this.invocation = invocation;
        }
    }
}
