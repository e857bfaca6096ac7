// Stand-in for Firebase Performance (com.google.firebase.perf): starts local traces; reports nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private FirebasePerformance() {
    }

    public static Trace startTrace(String traceName) {
        return new Trace(traceName);
    }
}
