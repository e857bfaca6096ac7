/*
 * Test RxSchedulers with two independent TestSchedulers that run queued work only when a test
 * advances them; the covariant return types spare callers a cast.
 */
package com.galreria.util.rx;

import rx.schedulers.TestScheduler;

public class TestRxSchedulers implements RxSchedulers {

    private final TestScheduler uiScheduler = new TestScheduler();
    private final TestScheduler ioScheduler = new TestScheduler();

    @Override
    public TestScheduler getUiScheduler() {
        return uiScheduler;
    }

    @Override
    public TestScheduler getIoScheduler() {
        return ioScheduler;
    }
}
