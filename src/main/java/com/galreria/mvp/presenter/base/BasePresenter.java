package com.galreria.mvp.presenter.base;

/**
 * Common interface for presenters.
 */
public interface BasePresenter {

    /**
     * Called when presenter should be initialized. For example by fetching the important data every time the view is about to be
     * presented to the user.
     */
    void onAttach();

    /**
     * Called when the presenter is about to be removed. Typically used to cleanup the subscriptions.
     */
    void onDetach();

}
