package com.galreria.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class ScreenUnlocker {
    public static final int RESULT_ENABLE = 1;

    /**
     * Dismisses the keyguard and wakes the screen with a full wake lock, released at once:
     * ON_AFTER_RELEASE keeps the screen on briefly after release.
     */
    public void unlock(Activity activity) {
        KeyguardManager km = (KeyguardManager)activity.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("MyKeyguardLock");
        kl.disableKeyguard();

        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wl.acquire();
        wl.release();
    }
}
