// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): the service the app's jobs extend.
// PlatformJobService makes an instance for each run, attaches it to its own context and forwards
// onStartJob / onStopJob; jobFinished goes back to the platform job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(@NonNull JobParameters job);

    public abstract boolean onStopJob(@NonNull JobParameters job);

    public final void jobFinished(@NonNull JobParameters job, boolean needsReschedule) {
        if (job instanceof JobInvocation) {
            ((JobInvocation) job).finish(needsReschedule);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void attachToHost(Context base) {
        attachBaseContext(base);
        onCreate();
    }
}
