/*
 * Fills LocalActivity's view fields from a layout and connects the contact button's click to the
 * activity, then undoes both in unbind. The one-argument constructor searches the activity's whole
 * window, while the two-argument one accepts any root view that contains the ids. Each field is
 * looked up through ButterKnife's Utils, which fails at bind time if an id is missing or, for the
 * typed lookups, the view has the wrong class. unbind may run once only, because it clears target
 * and a second call throws.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galreria.R;

import me.relex.circleindicator.CircleIndicator;

public class LocalActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept until unbind; null means the bindings were already cleared.
   */
  private LocalActivity target;

  /**
   * Holds the contact button separately so unbind can detach its click listener after the
   * activity's field is nulled.
   */
  private View view2131230819;

  @UiThread
  public LocalActivity_ViewBinding(LocalActivity target) {
    // Uses the decor view as root, so any id in the activity's window hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalActivity_ViewBinding(final LocalActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_local_toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.activity_local_appBar, "field 'appBar'", AppBarLayout.class);
    // Unlike the other fields, contactTopButton is assigned the found View without a cast to a
    // specific widget class.
    view = Utils.findRequiredView(source, R.id.local_contact_top_button, "field 'contactTopButton' and method 'onContactTopButtonClicked'");
    target.contactTopButton = view;
    view2131230819 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run
    // onContactTopButtonClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactTopButtonClicked(p0);
      }
    });
    target.mainPhoto = Utils.findRequiredViewAsType(source, R.id.local_cover_main_photo, "field 'mainPhoto'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.local_cover_photo_pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.local_cover_indicator, "field 'indicator'", CircleIndicator.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.local_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.local_cover_name, "field 'name'", TextView.class);
    target.ratingStars = Utils.findRequiredViewAsType(source, R.id.local_cover_ratingStars, "field 'ratingStars'", AppCompatRatingBar.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.local_cover_city, "field 'city'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.local_cover_hourlyRate, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then nulled before any view is cleared, so a repeated
    // unbind reaches the exception instead of touching views again.
    LocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appBar = null;
    target.contactTopButton = null;
    target.mainPhoto = null;
    target.pager = null;
    target.indicator = null;
    target.recyclerView = null;
    target.name = null;
    target.ratingStars = null;
    target.city = null;
    target.price = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // anonymous listener.
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
  }
}
