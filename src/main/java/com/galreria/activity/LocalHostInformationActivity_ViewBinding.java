/*
 * Fills LocalHostInformationActivity's view fields and wires its four click handlers, then undoes
 * both in unbind. The toolbar, progress view and content box are only looked up. Each of the four
 * BoxedButtons is found once and used three ways: cast into its field, kept in a private view
 * field, and given a debounced listener that calls the matching on...Clicked method. unbind nulls
 * every field and listener and can run only once.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedButton;

public class LocalHostInformationActivity_ViewBinding implements Unbinder {
  private LocalHostInformationActivity target;

  /**
   * This field and the three below keep the four clickable views, so unbind can remove their
   * listeners after the activity's fields are nulled.
   */
  private View view2131230973;

  private View view2131230975;

  private View view2131230969;

  private View view2131230971;

  @UiThread
  public LocalHostInformationActivity_ViewBinding(LocalHostInformationActivity target) {
    // Passing the decor view lets lookups reach any id in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalHostInformationActivity_ViewBinding(final LocalHostInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressView = Utils.findRequiredView(source, R.id.local_host_information_progress, "field 'progressView'");
    target.contentBox = Utils.findRequiredView(source, R.id.local_host_information_box, "field 'contentBox'");
    // The view is found once and then cast for the field; castView fails if the view is not a
    // BoxedButton, and the same uncast view receives the click listener.
    view = Utils.findRequiredView(source, R.id.local_host_information_motto, "field 'mottoView' and method 'onMottoClicked'");
    target.mottoView = Utils.castView(view, R.id.local_host_information_motto, "field 'mottoView'", BoxedButton.class);
    view2131230973 = view;
    // Debouncing drops rapid repeated clicks, so a double tap does not launch TextEntryActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMottoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_host_information_tour_description, "field 'tourDescription' and method 'onTourDescriptionClicked'");
    target.tourDescription = Utils.castView(view, R.id.local_host_information_tour_description, "field 'tourDescription'", BoxedButton.class);
    view2131230975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTourDescriptionClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_host_information_activities, "field 'activitiesView' and method 'onActivitiesClicked'");
    target.activitiesView = Utils.castView(view, R.id.local_host_information_activities, "field 'activitiesView'", BoxedButton.class);
    view2131230969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivitiesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_host_information_hourly_rate, "field 'hourlyRate' and method 'onHourlyRateClicked'");
    target.hourlyRate = Utils.castView(view, R.id.local_host_information_hourly_rate, "field 'hourlyRate'", BoxedButton.class);
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHourlyRateClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalHostInformationActivity target = this.target;
    // Nulling target before clearing fields makes a second unbind throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressView = null;
    target.contentBox = null;
    target.mottoView = null;
    target.tourDescription = null;
    target.activitiesView = null;
    target.hourlyRate = null;

    // Removing the listeners keeps the buttons from holding the activity through the anonymous
    // listener classes.
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
