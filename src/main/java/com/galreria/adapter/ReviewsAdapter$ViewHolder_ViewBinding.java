/*
 * Connects the four view fields of a ReviewsAdapter.ViewHolder to views found by id in an inflated
 * row, and releases them again. The constructor does every lookup once, and unbind clears them and
 * may run only once per binding.
 */
package com.galreria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class ReviewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ReviewsAdapter.ViewHolder target;

  @UiThread
  public ReviewsAdapter$ViewHolder_ViewBinding(ReviewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent from source or the view has
    // another type, so the row layout must contain all four ids.
    target.reviewerAvatar = Utils.findRequiredViewAsType(source, R.id.reviewerAvatar, "field 'reviewerAvatar'", ImageView.class);
    target.reviewerName = Utils.findRequiredViewAsType(source, R.id.reviewerName, "field 'reviewerName'", TextView.class);
    target.reviewMessage = Utils.findRequiredViewAsType(source, R.id.reviewMessage, "field 'reviewMessage'", TextView.class);
    target.ratingStars = Utils.findRequiredViewAsType(source, R.id.ratingStars, "field 'ratingStars'", AppCompatRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewerAvatar = null;
    target.reviewerName = null;
    target.reviewMessage = null;
    target.ratingStars = null;
  }
}
