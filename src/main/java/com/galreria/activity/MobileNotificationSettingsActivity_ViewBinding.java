/*
 * Looks up the notification settings screen's views under a root view and stores them in the
 * activity's fields. The one-argument constructor uses the window's decor view as that root.
 * unbind() clears every stored reference. A second call to unbind() fails rather than clearing
 * anything.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedButton;

public class MobileNotificationSettingsActivity_ViewBinding implements Unbinder {
  private MobileNotificationSettingsActivity target;

  @UiThread
  public MobileNotificationSettingsActivity_ViewBinding(
      MobileNotificationSettingsActivity target) {
    // The decor view is the root of the whole window, so it can reach every id the activity's
    // layout defines.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileNotificationSettingsActivity_ViewBinding(MobileNotificationSettingsActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredView(source, R.id.mobile_notifications_progress, "field 'progress'");
    target.bookingMessage = Utils.findRequiredViewAsType(source, R.id.notifications_booking_message, "field 'bookingMessage'", BoxedButton.class);
    target.tripOffer = Utils.findRequiredViewAsType(source, R.id.notifications_trip_offer, "field 'tripOffer'", BoxedButton.class);
    target.offer = Utils.findRequiredViewAsType(source, R.id.notifications_offer, "field 'offer'", BoxedButton.class);
    // Both views go into one list so callers can treat the title and the box as a group;
    // listFilteringNull leaves any null argument out.
    target.contentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.mobile_notifications_title, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.mobile_notifications_box, "field 'contentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileNotificationSettingsActivity target = this.target;
    // A null target means unbind() already ran, so calling it twice is treated as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the binding holds no reference to
    // the activity afterwards.
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.bookingMessage = null;
    target.tripOffer = null;
    target.offer = null;
    target.contentViews = null;
  }
}
