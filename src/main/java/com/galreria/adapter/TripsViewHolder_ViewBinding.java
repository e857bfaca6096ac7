/*
 * Connects the two view fields of a TripsViewHolder to views in an inflated inbox row and clears
 * them on unbind, which may run only once.
 */
package com.galreria.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class TripsViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private TripsViewHolder target;

  @UiThread
  public TripsViewHolder_ViewBinding(TripsViewHolder target, View source) {
    this.target = target;

    // Both lookups fail with the quoted field name if the id is missing from source or the view
    // has another class.
    target.travellersCount = Utils.findRequiredViewAsType(source, R.id.inbox_travellers_count_message, "field 'travellersCount'", TextView.class);
    target.travellersAvatarsContainer = Utils.findRequiredViewAsType(source, R.id.inbox_travellers_row_avatars_container, "field 'travellersAvatarsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.travellersCount = null;
    target.travellersAvatarsContainer = null;
  }
}
