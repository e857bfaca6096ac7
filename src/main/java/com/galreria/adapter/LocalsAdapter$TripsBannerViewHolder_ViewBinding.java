/*
 * Binds the banner button of a LocalsAdapter.TripsBannerViewHolder by id and clears it on unbind.
 * A second unbind throws because the target is already null.
 */
package com.galreria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class LocalsAdapter$TripsBannerViewHolder_ViewBinding implements Unbinder {
  private LocalsAdapter.TripsBannerViewHolder target;

  @UiThread
  public LocalsAdapter$TripsBannerViewHolder_ViewBinding(LocalsAdapter.TripsBannerViewHolder target,
      View source) {
    this.target = target;

    // Fails when the row has no trips_banner_button view.
    target.button = Utils.findRequiredView(source, R.id.trips_banner_button, "field 'button'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalsAdapter.TripsBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
