/*
 * Shows styled Snackbars anchored to a view. Errors get a pale red background and a white Close
 * action. Successes keep the default background with an accent-colored Close action. Permission
 * errors get a Settings action that opens the app's settings through IntentUtils. The
 * string-resource overloads resolve text through the anchor's resources and then delegate.
 */
package com.galreria.util;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SnackbarHelper {
    /**
     * Restricts durations to the three Snackbar constants for lint checks only, since SOURCE
     * retention drops the annotation at compile time.
     */
    @IntDef(value = {
            Snackbar.LENGTH_INDEFINITE,
            Snackbar.LENGTH_SHORT,
            Snackbar.LENGTH_LONG
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static void showError(View anchor, @StringRes int errorId,  @Duration int duration) {
        String error = anchor.getResources().getString(errorId);
        showError(anchor, error, duration);
    }

    public static void showError(View anchor, String error, @Duration int duration) {
        final Snackbar snackbar = Snackbar.make(anchor, error, duration);
        snackbar.getView().setBackgroundColor(anchor.getResources().getColor(R.color.pale_red));
        // The Close action only dismisses the bar. The action button also lets an
        // indefinite-length error be closed by hand.
        snackbar.setAction(R.string.close, (v) -> snackbar.dismiss());
        snackbar.setActionTextColor(anchor.getResources().getColor(R.color.white));
        snackbar.show();
    }

    public static void showSuccess(View anchor, @StringRes int successId, @Duration int duration) {
        String success = anchor.getResources().getString(successId);
        showSuccess(anchor, success, duration);
    }

    public static void showSuccess(View anchor, String success, @Duration int duration) {
        Snackbar snackbar = Snackbar.make(anchor, success, duration);
        snackbar.setAction(R.string.close, (v) -> snackbar.dismiss());
        snackbar.setActionTextColor(anchor.getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    public static void showPermissionError(View anchor,  @StringRes int errorId, @Duration int duration) {
        // Passes the resource id straight to Snackbar.make instead of resolving it first, unlike
        // the other overloads.
        Snackbar snackbar = Snackbar.make(anchor, errorId, duration);
        snackbar.getView().setBackgroundColor(anchor.getResources().getColor(R.color.pale_red));
        snackbar.setAction(R.string.settings,
                (v) -> IntentUtils.openAppSettings(anchor.getContext()));
        snackbar.setActionTextColor(anchor.getResources().getColor(R.color.white));
        snackbar.show();
    }
}
