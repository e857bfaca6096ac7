// Stand-in for Firebase Performance (com.google.firebase.perf.metrics): a trace that only measures
// its own duration; reports nothing.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private final long startMillis;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
        this.startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (stopMillis < 0) {
            stopMillis = SystemClock.elapsedRealtime();
        }
    }

    public String getName() {
        return name;
    }
}
