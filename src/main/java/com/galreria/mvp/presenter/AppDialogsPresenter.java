package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

/**
 * Handles logic of the location access and app update dialogs.
 */
public interface AppDialogsPresenter extends BasePresenter{
    /**
     * Called when the user accepts the location access dialog shown on attach.
     */
    void onLocationAccessDialogAccepted();

    void onLocationAccessDialogDenied();
}
