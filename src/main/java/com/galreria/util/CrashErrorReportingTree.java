/*
 * Timber calls isLoggable first and skips log for anything below WARN, so only WARN, ERROR and
 * ASSERT reach Crashlytics.log, with their priority and tag.
 */
package com.galreria.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Timber tree that hands warnings and errors to the Crashlytics log; lower priorities are dropped.
 * Timber has already appended the stack trace of a logged throwable to the message.
 */
public class CrashErrorReportingTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(@Nullable String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        Crashlytics.log(priority, tag, message);
    }
}
