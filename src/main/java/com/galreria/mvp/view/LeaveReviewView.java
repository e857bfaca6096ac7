package com.galreria.mvp.view;

import android.text.SpannableStringBuilder;

import androidx.annotation.StringRes;

/**
 * Review form screen: the presenter sets title, rating label and field title, and reads the typed
 * message and star count back through the two getters.
 */
public interface LeaveReviewView {

    void showProgress(boolean show);

    void onError(Throwable throwable);

    void showTitle(String title);

    /**
     * Takes a string resource id, not text.
     */
    void showRatingLabel(@StringRes int resId);

    void showInputFieldTitle(SpannableStringBuilder string);

    String getRatingMessage();

    void showContentViews(boolean show);

    int getRatingStarsCount();

    void showMessage(String message);
}
