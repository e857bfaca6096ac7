/*
 * Contract for a single text field screen: input changes and the confirm tap.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface TextEntryPresenter extends BasePresenter {
    void onInputChanged(CharSequence text);
    void onConfirmationButtonClicked();
}
