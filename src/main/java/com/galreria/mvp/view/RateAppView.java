package com.galreria.mvp.view;

/**
 * App rating screen: progress, rating dialog, feedback and submit state.
 */
public interface RateAppView {

    void showProgress(boolean show);

    void showRatingDialog();

    void showFeedback(boolean show);

    void enableSubmitButton(boolean enabled);
}
