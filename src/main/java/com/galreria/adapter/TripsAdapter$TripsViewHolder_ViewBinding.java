/*
 * Connects the seven view fields of a TripsAdapter.TripsViewHolder to views in an inflated trip
 * row and clears them on unbind. The source view must contain every referenced id. unbind may run
 * only once, because it nulls target before clearing the fields.
 */
package com.galreria.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class TripsAdapter$TripsViewHolder_ViewBinding implements Unbinder {
  private TripsAdapter.TripsViewHolder target;

  @UiThread
  public TripsAdapter$TripsViewHolder_ViewBinding(TripsAdapter.TripsViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.trip_image, "field 'imageView'", ImageView.class);
    target.tripLocation = Utils.findRequiredViewAsType(source, R.id.trip_location, "field 'tripLocation'", TextView.class);
    // delete and offersContainer are fetched as plain Views with no type check. The others are
    // cast to the stated class and fail with the quoted field name if the view is absent or of
    // another type.
    target.delete = Utils.findRequiredView(source, R.id.trip_delete, "field 'delete'");
    target.dateRange = Utils.findRequiredViewAsType(source, R.id.trip_date_range, "field 'dateRange'", TextView.class);
    target.offersContainer = Utils.findRequiredView(source, R.id.trip_received_offers_container, "field 'offersContainer'");
    target.offers = Utils.findRequiredViewAsType(source, R.id.trip_received_offers, "field 'offers'", ViewGroup.class);
    target.numberOfPeople = Utils.findRequiredViewAsType(source, R.id.trip_number_of_people, "field 'numberOfPeople'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripsAdapter.TripsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing the fields twice.
    this.target = null;

    target.imageView = null;
    target.tripLocation = null;
    target.delete = null;
    target.dateRange = null;
    target.offersContainer = null;
    target.offers = null;
    target.numberOfPeople = null;
  }
}
