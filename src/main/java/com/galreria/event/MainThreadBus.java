/*
 * Events posted from background threads reach subscribers through the main looper. One shared
 * Handler bound to that looper queues them in the order they were posted.
 */
package com.galreria.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Otto bus that delivers every event on the main thread: a post from another thread is handed to
 * the main looper, a post from the main thread is delivered at once.
 */
public class MainThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(() -> MainThreadBus.super.post(event));
        }
    }
}
