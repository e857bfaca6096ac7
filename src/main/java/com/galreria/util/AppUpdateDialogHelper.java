package com.galreria.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galreria.R;

/**
 * Manages app update dialogs presentation.
 */
public class AppUpdateDialogHelper {
    private final Activity activity;

    public AppUpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Soft update: the user can choose "later", and back or outside taps also dismiss it.
     */
    public void showUpdateToLatestVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.app_soft_update_dialog_title)
                .setMessage(R.string.app_soft_update_dialog_message)
                .setPositiveButton(R.string.update, (dialog, id) -> {
                    dialog.dismiss();
                    openPlayStore();
                })
                .setNegativeButton(R.string.later, (dialog, id) -> dialog.dismiss());

        builder.show();
    }

    private void openPlayStore() {
        IntentUtils.openGooglePlayOurApp(activity);
    }

    /**
     * Forced update: not cancelable, and the update button keeps it up, so the only way out is
     * finishing the activity.
     */
    public void showForceUpdateToLatestVersionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.app_force_update_dialog_title)
                .setMessage(R.string.app_force_update_dialog_message)
                .setPositiveButton(R.string.update, (dialog, id) -> openPlayStore())
                .setNegativeButton(R.string.app_force_update_cancel, (dialog, id) -> activity.finish())
                .setCancelable(false);
        // The update button opens the store and leaves the dialog up, so the app stays blocked.
        builder.show().getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> openPlayStore());
    }
}
