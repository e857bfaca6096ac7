/*
 * Looks up SmsNotificationSettingsActivity's views by resource ID, casts them and assigns them to
 * its fields. It wires the phone-number row's clicks to onPhoneNumberClick and gathers the title
 * and box into contentViews. unbind reverses all of this by clearing the fields and removing the
 * click listener. Calling unbind twice throws.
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

public class SmsNotificationSettingsActivity_ViewBinding implements Unbinder {
  private SmsNotificationSettingsActivity target;

  /**
   * Keeps its own reference to the clicked view so unbind can remove the listener after
   * target.phoneNumber has been nulled.
   */
  private View phoneNumberView;

  @UiThread
  public SmsNotificationSettingsActivity_ViewBinding(SmsNotificationSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmsNotificationSettingsActivity_ViewBinding(final SmsNotificationSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredView(source, R.id.sms_notifications_progress, "field 'progress'");
    // The description names both the field and the method, so a missing-view error shows which
    // bindings need this view.
    view = Utils.findRequiredView(source, R.id.sms_notifications_phone_number, "field 'phoneNumber' and method 'onPhoneNumberClick'");
    // The type is checked separately here because the same view also serves as the click source.
    target.phoneNumber = Utils.castView(view, R.id.sms_notifications_phone_number, "field 'phoneNumber'", BoxedButton.class);
    phoneNumberView = view;
    // The debouncing listener collapses rapid repeated clicks, so onPhoneNumberClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNumberClick(p0);
      }
    });
    target.bookingMessage = Utils.findRequiredViewAsType(source, R.id.notifications_booking_message, "field 'bookingMessage'", BoxedButton.class);
    target.tripOffer = Utils.findRequiredViewAsType(source, R.id.notifications_trip_offer, "field 'tripOffer'", BoxedButton.class);
    target.offer = Utils.findRequiredViewAsType(source, R.id.notifications_offer, "field 'offer'", BoxedButton.class);
    // Both lookups are required, so the list always holds exactly the title and then the box.
    target.contentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.sms_notifications_title, "field 'contentViews'"),
        Utils.findRequiredView(source, R.id.sms_notifications_box, "field 'contentViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsNotificationSettingsActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.phoneNumber = null;
    target.bookingMessage = null;
    target.tripOffer = null;
    target.offer = null;
    target.contentViews = null;

    // Detaching the listener ensures later clicks no longer call into the unbound activity.
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;
  }
}
