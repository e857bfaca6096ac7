/*
 * Connects the eight view fields of a TripOffersAdapter.TripOffersViewHolder to views in an
 * inflated trip-offer row and clears them again on unbind. The constructor does the lookups once
 * on the UI thread. unbind nulls target first, so a second call throws.
 */
package com.galreria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class TripOffersAdapter$TripOffersViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private TripOffersAdapter.TripOffersViewHolder target;

  @UiThread
  public TripOffersAdapter$TripOffersViewHolder_ViewBinding(TripOffersAdapter.TripOffersViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup fails with the quoted field name when the id is missing from source or the
    // view is not of the given class.
    target.coverPhoto = Utils.findRequiredViewAsType(source, R.id.trip_offer_cover_photo, "field 'coverPhoto'", ImageView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.trip_offer_user_photo, "field 'userPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.trip_offer_user_name, "field 'userName'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.trip_offer_user_location, "field 'userLocation'", TextView.class);
    target.userRating = Utils.findRequiredViewAsType(source, R.id.trip_offer_user_rating, "field 'userRating'", RatingBar.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.trip_offer_date, "field 'date'", TextView.class);
    // The send button is looked up with no type check, so any View with this id is accepted.
    target.sendButton = Utils.findRequiredView(source, R.id.trip_offer_send_button, "field 'sendButton'");
    target.alreadySent = Utils.findRequiredViewAsType(source, R.id.trip_offer_already_sent_label, "field 'alreadySent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripOffersAdapter.TripOffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverPhoto = null;
    target.userPhoto = null;
    target.userName = null;
    target.userLocation = null;
    target.userRating = null;
    target.date = null;
    target.sendButton = null;
    target.alreadySent = null;
  }
}
