package com.galreria.mvp.presenter;

/**
 * Rating screen; only a top rating leads on to the Google Play prompt.
 */
public interface RateAppPresenter {
    /**
     * On rating changes
     */
    void onRatingChanged(int rating);

    /**
     * On submit rating clicked
     */
    void submitRating(int rating, String feedback);

    /**
     * When users click yes, they will be redirected to Google Play
     */
    void onRateYesClicked();

    /**
     * Do nothing, just navigate back
     */
    void onRateNoClicked();
}
