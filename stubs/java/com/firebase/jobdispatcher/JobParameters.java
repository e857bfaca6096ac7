// Stand-in for FirebaseJobDispatcher (com.firebase.jobdispatcher): what a running job is told.
package com.firebase.jobdispatcher;

import androidx.annotation.NonNull;

public interface JobParameters {
    @NonNull
    String getTag();

    @NonNull
    String getService();
}
