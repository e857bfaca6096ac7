/*
 * Enables status bar tinting on the given activity with the black_40 color through
 * SystemBarTintManager, which is not kept after the call.
 */
package com.galreria.util;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.galreria.MainApplication;
import com.galreria.R;

public class StatusBarTint {
    public void onCreate(Activity activityRef) {
        SystemBarTintManager tintManager = new SystemBarTintManager(activityRef);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintColor(MainApplication.resources.getColor(R.color.black_40));
    }
}
