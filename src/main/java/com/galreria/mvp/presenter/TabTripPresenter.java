/*
 * Contract for the trips tab: reload, create a trip, delete a trip after confirmation, and open a
 * profile by id.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface TabTripPresenter extends BasePresenter {
    void onRefreshClicked();
    void onCreateTripClicked();
    void onDeleteTripClicked(Long id);
    void onDeleteConfirmed(Long id);
    void onProfileClicked(Long id);
}
