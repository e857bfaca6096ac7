// Stand-in for Play services base (com.google.android.gms.common): the services are always there,
// since location here hands on to the platform's LocationManager.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the real method checks the device.
        return ConnectionResult.SUCCESS;
    }

    /** No error is resolvable by a dialog here, so there is none. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return null;
    }
}
