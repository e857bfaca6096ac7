package com.galreria;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit finds the Android platform (the VM is Dalvik) and calls back enqueued calls
 * on the main thread; on the host's JVM it would call back on OkHttp's threads. This gives the
 * host the device's callback executor.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return mainThread::post;
    }
}
