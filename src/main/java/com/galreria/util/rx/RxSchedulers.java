/*
 * Supplies the UI and IO schedulers, so tests can swap the implementation.
 */
package com.galreria.util.rx;

import rx.Scheduler;

public interface RxSchedulers {
    Scheduler getUiScheduler();
    Scheduler getIoScheduler();
}
