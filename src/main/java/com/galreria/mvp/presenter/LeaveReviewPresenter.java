/*
 * Defines the callbacks a review-writing screen sends: submit, rating changes and text changes in
 * the review field.
 */
package com.galreria.mvp.presenter;

import android.widget.RatingBar;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface LeaveReviewPresenter extends BasePresenter {

    void onLeaveReviewClicked();

    void onRatingValueChanged(RatingBar ratingBar, float rating, boolean fromUser);

    void onReviewInputFieldTextChanged(CharSequence s);

}
