/*
 * Wires the trip-creation screen's view fields to the views of its layout and clears them again.
 * Construction looks up each id under a root view, which by default is the window's decor view,
 * and assigns the result to the matching activity field. Unbind nulls every one of those fields
 * and may run only once. No click listeners are set here, because the activity installs its own.
 */
package com.galreria.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedTrioButton;

public class CreateTripActivity_ViewBinding implements Unbinder {
  private CreateTripActivity target;

  @UiThread
  public CreateTripActivity_ViewBinding(CreateTripActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTripActivity_ViewBinding(CreateTripActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at this point, naming the field, rather than
    // later when the field is first used.
    target.container = Utils.findRequiredViewAsType(source, R.id.create_trip_container, "field 'container'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.create_trip_location, "field 'location'", BoxedTrioButton.class);
    target.dateFrom = Utils.findRequiredViewAsType(source, R.id.create_trip_date_from, "field 'dateFrom'", BoxedTrioButton.class);
    target.dateTo = Utils.findRequiredViewAsType(source, R.id.create_trip_date_to, "field 'dateTo'", BoxedTrioButton.class);
    target.numberOfPeople = Utils.findRequiredViewAsType(source, R.id.create_trip_number_of_people, "field 'numberOfPeople'", BoxedTrioButton.class);
    target.preferredLocals = Utils.findRequiredViewAsType(source, R.id.create_trip_preferred_locals, "field 'preferredLocals'", BoxedTrioButton.class);
    target.submitButton = Utils.findRequiredView(source, R.id.create_trip_submit_button, "field 'submitButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTripActivity target = this.target;
    // A repeated unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.location = null;
    target.dateFrom = null;
    target.dateTo = null;
    target.numberOfPeople = null;
    target.preferredLocals = null;
    target.submitButton = null;
  }
}
