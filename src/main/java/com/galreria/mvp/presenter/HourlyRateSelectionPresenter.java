/*
 * Defines the callbacks a screen for editing an hourly rate sends: currency, free toggle, minimum
 * duration, price and save.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface HourlyRateSelectionPresenter extends BasePresenter {
    void onCurrencySelected(String currency);

    void onForFreeToggled(boolean isForFree);

    void onMinimumTourDurationSelected(int minHours);

    void onPriceEntered(CharSequence charSequence);

    void onSaveHourlyRateClicked();
}
