/*
 * Fills the view fields of a LocalsAdapter.LocalViewHolder from a row view by resource id, and
 * clears them again on unbind. The constructor does each lookup once. unbind nulls every field the
 * constructor set and drops its own target reference, so it can succeed only once per binding.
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

public class LocalsAdapter$LocalViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private LocalsAdapter.LocalViewHolder target;

  @UiThread
  public LocalsAdapter$LocalViewHolder_ViewBinding(LocalsAdapter.LocalViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when the id is missing from the source view, and the error message
    // quotes the field description string. The typed variant also casts the view to the given
    // class.
    target.photo = Utils.findRequiredViewAsType(source, R.id.local_card_avatar, "field 'photo'", ImageView.class);
    target.hourlyRate = Utils.findRequiredViewAsType(source, R.id.hourlyRate, "field 'hourlyRate'", TextView.class);
    target.ratingStars = Utils.findRequiredViewAsType(source, R.id.ratingStars, "field 'ratingStars'", AppCompatRatingBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.motto = Utils.findRequiredViewAsType(source, R.id.local_card_motto, "field 'motto'", TextView.class);
    target.mottoDivider = Utils.findRequiredView(source, R.id.local_motto_divider, "field 'mottoDivider'");
    target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews_count, "field 'reviews'", TextView.class);
    // Some views sit both in a single field and in a group: local_card_motto is also in
    // mottoViews, and reviews_count and ratingStars are also in reviewViews. This lets the adapter
    // set a view's content through its field and toggle its visibility with the group.
    target.mottoViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.description_short_motto_container, "field 'mottoViews'"),
        Utils.findRequiredView(source, R.id.local_card_motto, "field 'mottoViews'"),
        Utils.findRequiredView(source, R.id.local_motto_quote_left, "field 'mottoViews'"),
        Utils.findRequiredView(source, R.id.local_motto_quote_right, "field 'mottoViews'"));
    target.reviewViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.reviews_count, "field 'reviewViews'"),
        Utils.findRequiredView(source, R.id.reviews_label, "field 'reviewViews'"),
        Utils.findRequiredView(source, R.id.ratingStars, "field 'reviewViews'"),
        Utils.findRequiredView(source, R.id.rating_label, "field 'reviewViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalsAdapter.LocalViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.hourlyRate = null;
    target.ratingStars = null;
    target.name = null;
    target.city = null;
    target.motto = null;
    target.mottoDivider = null;
    target.reviews = null;
    target.mottoViews = null;
    target.reviewViews = null;
  }
}
