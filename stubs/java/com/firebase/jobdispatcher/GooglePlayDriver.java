// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): the driver hands on to the
// platform's JobScheduler. Each job becomes a JobInfo (id from its tag) for PlatformJobService, with
// the tag and the job's service class in its extras; window, lifetime, network and back-off carry over.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public final class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR;
        }
        int jobId = job.getTag().hashCode();
        if (!job.shouldReplaceCurrent() && scheduler.getPendingJob(jobId) != null) {
            // The job already scheduled under this tag stays.
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(PlatformJobService.EXTRA_TAG, job.getTag());
        extras.putString(PlatformJobService.EXTRA_SERVICE, job.getService());
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context, PlatformJobService.class))
                .setExtras(extras)
                .setPersisted(job.getLifetime() == Lifetime.FOREVER);

        JobTrigger trigger = job.getTrigger();
        if (trigger instanceof JobTrigger.ExecutionWindowTrigger) {
            JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) trigger;
            long startMillis = window.getWindowStart() * 1000L;
            long endMillis = window.getWindowEnd() * 1000L;
            if (job.isRecurring()) {
                builder.setPeriodic(endMillis, endMillis - startMillis);
            } else {
                builder.setMinimumLatency(startMillis).setOverrideDeadline(endMillis);
            }
        }
        for (int constraint : job.getConstraints()) {
            // Any other constraint value is ignored here, whereas the library also honours
            // unmetered network, charging and idle.
            if (constraint == Constraint.ON_ANY_NETWORK) {
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            }
        }
        RetryStrategy retry = job.getRetryStrategy();
        if (retry != null) {
            // Only the initial back-off and the policy carry over. The strategy's maximum is not
            // passed, so the platform's own limit applies instead.
            builder.setBackoffCriteria(retry.getInitialBackoff() * 1000L,
                    retry.getPolicy() == RetryStrategy.RETRY_POLICY_EXPONENTIAL
                            ? JobInfo.BACKOFF_POLICY_EXPONENTIAL : JobInfo.BACKOFF_POLICY_LINEAR);
        }
        return scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS
                ? FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS
                : FirebaseJobDispatcher.SCHEDULE_RESULT_UNKNOWN_ERROR;
    }
}
