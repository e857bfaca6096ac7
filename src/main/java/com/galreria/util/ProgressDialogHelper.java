/*
 * Keeps at most one progress dialog open across the app. Showing a new dialog dismisses the
 * previous one, and all methods synchronize on the singleton instance.
 */
package com.galreria.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    private ProgressDialog progressDialog;
    private static ProgressDialogHelper instance;

    public static ProgressDialogHelper getInstance(){
        if (instance == null){
            instance = new ProgressDialogHelper();
        }
        return instance;
    }

    /**
     * Any earlier dialog is dismissed before the reference is replaced, so it cannot stay on
     * screen untracked.
     */
    public synchronized ProgressDialog showProgressDialog(Context context) {
        if (progressDialog != null) {
            dismissProgressDialog();
        }
        progressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
        return progressDialog;
    }

    public synchronized void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even if the dialog was not showing, so a repeat dismiss does
        // nothing.
        progressDialog = null;
    }

    public synchronized void showProgress(Context context,boolean show) {
        if (show) {
            showProgressDialog(context);
        } else {
            dismissProgressDialog();
        }
    }
}
