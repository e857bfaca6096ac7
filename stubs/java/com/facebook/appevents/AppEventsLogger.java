// Stand-in for the Facebook SDK (com.facebook.appevents): app activation is only noted; nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static volatile boolean activated;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        activated = true;
    }
}
