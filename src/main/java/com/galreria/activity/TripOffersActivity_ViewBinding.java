/*
 * Connects a TripOffersActivity to its toolbar, swipe refresh layout and recycler view by looking
 * each up by id under a root view, and clears those fields again in unbind. Every lookup is
 * required, so a layout that lacks one of the ids fails in the constructor rather than later on
 * use.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

/**
 * Binds TripOffersActivity's toolbar, refresh layout and offers list.
 */
public class TripOffersActivity_ViewBinding implements Unbinder {
  private TripOffersActivity target;

  @UiThread
  public TripOffersActivity_ViewBinding(TripOffersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripOffersActivity_ViewBinding(TripOffersActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.trip_offers_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.trip_offers_recycler_view, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripOffersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above and throws.
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.recycler = null;
  }
}
