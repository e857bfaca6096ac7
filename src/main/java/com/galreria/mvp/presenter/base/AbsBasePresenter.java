/*
 * Base presenter that keeps every Rx subscription passed to add in one CompositeSubscription and
 * clears them on onDetach; onRxError logs a failure tagged with the concrete class name.
 */
package com.galreria.mvp.presenter.base;

import hugo.weaving.DebugLog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Abstract implementation that provides helper methods and handling of subscriptions.
 */
public abstract class AbsBasePresenter implements BasePresenter {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @DebugLog
    @Override
    public void onDetach() {
        // clear, unlike unsubscribe, leaves the container usable for a later attach.
        compositeSubscription.clear();
    }

    @DebugLog
    public void onRxError(Throwable throwable) {
        Timber.e(throwable, getClass().getSimpleName() + ":" + throwable.getMessage());
    }

    @Override
    @DebugLog
    public void onAttach() {

    }

    @DebugLog
    protected final void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

}
