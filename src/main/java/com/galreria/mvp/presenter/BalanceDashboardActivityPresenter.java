package com.galreria.mvp.presenter;

/**
 * Business logic for the balance dashboard screen.
 */
public interface BalanceDashboardActivityPresenter {
    void onAttach();

    void onDetach();

    /**
     * Reloads the dashboard. It is also loaded on every attach.
     */
    void onRefreshRequested();
}
