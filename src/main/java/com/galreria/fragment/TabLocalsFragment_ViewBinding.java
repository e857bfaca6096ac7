/*
 * Connects a TabLocalsFragment to its inflated layout. The constructor looks up each required view
 * by ID, assigns it to the fragment's package-visible fields and installs click listeners for the
 * search box, the no-locals button and the filter icon. unbind reverses this by nulling the fields
 * and removing the listeners, and it may run only once.
 */
package com.galreria.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.galreria.R;
import com.galreria.widget.AvailableLocalsView;

public class TabLocalsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null afterwards marks the bindings as released.
   */
  private TabLocalsFragment target;

  /**
   * Clicked views are kept here so unbind can remove their listeners after the fragment's fields
   * have been cleared.
   */
  private View searchBoxView;

  private View noLocalsAvailableButtonView;

  private View filtersImageView;

  @UiThread
  public TabLocalsFragment_ViewBinding(final TabLocalsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the ID is missing from the layout or the view has another
    // type, naming the quoted field in the message.
    target.localsList = Utils.findRequiredViewAsType(source, R.id.tab_locals_list_view, "field 'localsList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.tab_locals_swipe_refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_locals_searchBox, "field 'searchBox' and method 'onSearchBoxClick'");
    target.searchBox = Utils.castView(view, R.id.tab_locals_searchBox, "field 'searchBox'", EditText.class);
    searchBoxView = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one is handled, so
    // a fast double tap calls onSearchBoxClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBoxClick();
      }
    });
    target.localsCount = Utils.findRequiredViewAsType(source, R.id.tab_locals_localsCount, "field 'localsCount'", AvailableLocalsView.class);
    target.citySelectionProgress = Utils.findRequiredView(source, R.id.tab_locals_city_selection_progress, "field 'citySelectionProgress'");
    target.progressBar = Utils.findRequiredView(source, R.id.tab_locals_progressBar, "field 'progressBar'");
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.tab_locals_errorMessage, "field 'errorMessageView'", TextView.class);
    target.noLocalsAvailableMessage = Utils.findRequiredViewAsType(source, R.id.tab_locals_no_guides_available_message, "field 'noLocalsAvailableMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_locals_no_guides_available_button, "field 'noLocalsAvailableButton' and method 'onNoLocalsAvailableClicked'");
    // No cast is needed here because the field is declared as a plain View.
    target.noLocalsAvailableButton = view;
    noLocalsAvailableButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onNoLocalsAvailableClicked takes it as a
        // parameter.
        target.onNoLocalsAvailableClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_local_filters, "field 'filtersImage' and method 'onFiltersClick'");
    target.filtersImage = Utils.castView(view, R.id.tab_local_filters, "field 'filtersImage'", AppCompatImageView.class);
    filtersImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiltersClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TabLocalsFragment target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localsList = null;
    target.swipeRefresh = null;
    target.appBar = null;
    target.searchBox = null;
    target.localsCount = null;
    target.citySelectionProgress = null;
    target.progressBar = null;
    target.errorMessageView = null;
    target.noLocalsAvailableMessage = null;
    target.noLocalsAvailableButton = null;
    target.filtersImage = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    searchBoxView.setOnClickListener(null);
    searchBoxView = null;
    noLocalsAvailableButtonView.setOnClickListener(null);
    noLocalsAvailableButtonView = null;
    filtersImageView.setOnClickListener(null);
    filtersImageView = null;
  }
}
