/*
 * Checks Google Play services status through the Play services library. One method only reports
 * the status, while the other also shows the library's error dialog when services are unavailable.
 * The dialog is built from the activity field, which only the activity constructor sets.
 */
package com.galreria.util.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiAvailabilityImpl implements GoogleApiAvailability{

    /**
     * Request code passed along with the error dialog, so the activity's result for the resolution
     * can be recognised by the value 111.
     */
    private static final int API_CLIENT_RESOLUTION_CODE = 111;

    private final Activity activity;
    private final Context context;

    public GoogleApiAvailabilityImpl(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * With this constructor the activity stays null, and of the two checks only isServiceAvailable
     * never reads it.
     */
    public GoogleApiAvailabilityImpl(Context context) {
        this.context = context;
        this.activity = null;
    }

    @Override
    public boolean isServiceAvailableWithResolution() {
        int playStatus = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (playStatus != ConnectionResult.SUCCESS) {
            // The dialog is shown only when one is returned, and the method returns false whether
            // or not a dialog appears.
            Dialog errorDialog = com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(activity, playStatus, API_CLIENT_RESOLUTION_CODE);
            if (errorDialog != null) {
                errorDialog.show();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isServiceAvailable() {
        int playStatus = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return playStatus == ConnectionResult.SUCCESS;
    }
}
