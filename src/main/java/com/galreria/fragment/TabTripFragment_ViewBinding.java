/*
 * Binds the trip tab fragment's five view fields from its inflated layout and clears them again on
 * unbind; no listeners are set here.
 */
package com.galreria.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class TabTripFragment_ViewBinding implements Unbinder {
  private TabTripFragment target;

  @UiThread
  public TabTripFragment_ViewBinding(TabTripFragment target, View source) {
    this.target = target;

    target.emptyMessage = Utils.findRequiredView(source, R.id.trips_empty_message, "field 'emptyMessage'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.createTripsButton = Utils.findRequiredView(source, R.id.trips_create_trip_button, "field 'createTripsButton'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.trips_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.trips_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind() throw instead of clearing the fields twice.
    TabTripFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyMessage = null;
    target.toolbar = null;
    target.createTripsButton = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
