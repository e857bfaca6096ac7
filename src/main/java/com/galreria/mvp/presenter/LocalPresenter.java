/*
 * Defines the actions a screen about a local sends: user click, back, share and contact with
 * shared views.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;
import com.galreria.util.SharedViews;

public interface LocalPresenter extends BasePresenter {
    void onUserClick(Long userId);

    void onBackPressed();

    void onShareClicked();

    void onContactClicked(SharedViews sharedViews);
}
