package com.galreria.mvp.view;

import com.galreria.mvp.view.base.ProgressView;

/**
 * Hourly rate screen with load progress plus its own saving progress: price, currency, free flag
 * and minimum tour duration.
 */
public interface HourlyRateSelectionView extends ProgressView {

    void showPrice(Double price);

    void enablePriceInput(boolean enabled);

    void showCurrency(String currency);

    void showIsForFree(boolean free);

    void showMinimumTourDuration(String duration);

    void showMessage(String message);

    void showSavingProgress(boolean show);
}
