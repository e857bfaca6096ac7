/*
 * Collects the app version, OS API level, device model and screen size once at construction and
 * formats them as one summary string. It also forwards device id storage to a DeviceIdPersistence,
 * keeping the first id it receives.
 */
package com.galreria.session;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.galreria.BuildConfig;

public class DeviceInfo {
    private final String appVersion;
    private final int osVersion;
    private final String device;
    private final String screen;
    private final DeviceIdPersistence deviceIdPersistence;

    public DeviceInfo(
        @NonNull Context context,
        @NonNull DeviceIdPersistence deviceIdPersistence)
    {
        appVersion = BuildConfig.VERSION_NAME;
        osVersion = Build.VERSION.SDK_INT;
        device = Build.MODEL;
        screen = screenInfo(context);
        this.deviceIdPersistence = deviceIdPersistence;
    }

    /**
     * Stores the id only when none is stored yet and returns true; any later call leaves the first
     * id in place and returns false.
     */
    public boolean onUpdateIdfa(String id) {
        if (!deviceIdPersistence.exists()) {
            deviceIdPersistence.putId(id);
            return true;
        }
        return false;
    }

    public String getIdfa() {
        return deviceIdPersistence.getId();
    }

    public String getInfo() {

        // Yields e.g. "appVer=..., osVer=30, device=..., screen=1080x1920/3.0dpi" from the values
        // captured in the constructor.
        return "appVer=" + appVersion +
            ", osVer=" + osVersion +
            ", device=" + device +
            ", screen=" + screen;
    }

    private static String screenInfo(@NonNull final Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The number after the slash is DisplayMetrics.density, a scale factor such as 3.0.
        return metrics.widthPixels + "x" +
            metrics.heightPixels + "/" +
            metrics.density + "dpi";
    }
}
