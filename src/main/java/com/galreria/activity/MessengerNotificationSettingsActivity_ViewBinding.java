/*
 * Connects MessengerNotificationSettingsActivity's fields to its layout. The constructor looks up
 * the toolbar, the progress view, the three BoxedButton switches and the two content views inside
 * the given root, and unbind sets those fields back to null. No click listeners are attached here.
 * unbind may run only once; a second call throws IllegalStateException.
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

public class MessengerNotificationSettingsActivity_ViewBinding implements Unbinder {
  private MessengerNotificationSettingsActivity target;

  @UiThread
  public MessengerNotificationSettingsActivity_ViewBinding(MessengerNotificationSettingsActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessengerNotificationSettingsActivity_ViewBinding(MessengerNotificationSettingsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or has the wrong type, and the error names
    // the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressView = Utils.findRequiredView(source, R.id.messenger_notification_settings_progress, "field 'progressView'");
    target.bookingMessage = Utils.findRequiredViewAsType(source, R.id.notifications_booking_message, "field 'bookingMessage'", BoxedButton.class);
    target.tripOffer = Utils.findRequiredViewAsType(source, R.id.notifications_trip_offer, "field 'tripOffer'", BoxedButton.class);
    target.offer = Utils.findRequiredViewAsType(source, R.id.notifications_offer, "field 'offer'", BoxedButton.class);
    // Both views are required and so never null, so the list always holds the title and the box.
    target.contentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.messenger_notifications_title, "field 'contentViews'"),
        Utils.findRequiredView(source, R.id.messenger_notifications_box, "field 'contentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MessengerNotificationSettingsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressView = null;
    target.bookingMessage = null;
    target.tripOffer = null;
    target.offer = null;
    target.contentViews = null;
  }
}
