/*
 * Production RxSchedulers that returns the Android main-thread scheduler for UI work and RxJava's
 * shared io() pool for blocking work, both fetched once and then reused.
 */
package com.galreria.util.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulersImpl implements RxSchedulers {

    private final Scheduler uiScheduler = AndroidSchedulers.mainThread();
    private final Scheduler ioScheduler = Schedulers.io();

    @Override
    public Scheduler getUiScheduler() {
        return uiScheduler;
    }

    @Override
    public Scheduler getIoScheduler() {
        return ioScheduler;
    }
}
