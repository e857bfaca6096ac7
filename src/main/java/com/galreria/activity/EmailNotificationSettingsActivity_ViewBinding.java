/*
 * Looks up the notification settings screen's toolbar, progress view, four BoxedButton rows and
 * two content views under a root view, and stores them in the activity's fields. unbind clears
 * those fields and may run only once. No listeners are attached here, because the activity wires
 * its switches and clicks itself.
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

public class EmailNotificationSettingsActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind, which marks the bindings as cleared.
     */
    private EmailNotificationSettingsActivity target;

    @UiThread
    public EmailNotificationSettingsActivity_ViewBinding(EmailNotificationSettingsActivity target) {
        // The decor view is used as the root, so lookups search the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailNotificationSettingsActivity_ViewBinding(EmailNotificationSettingsActivity target,
                                                         View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressView = Utils.findRequiredView(source, R.id.email_notification_settings_progress, "field 'progressView'");
        target.email = Utils.findRequiredViewAsType(source, R.id.email_notifications_email, "field 'email'", BoxedButton.class);
        target.bookingMessage = Utils.findRequiredViewAsType(source, R.id.notifications_booking_message, "field 'bookingMessage'", BoxedButton.class);
        target.tripOffer = Utils.findRequiredViewAsType(source, R.id.notifications_trip_offer, "field 'tripOffer'", BoxedButton.class);
        target.offer = Utils.findRequiredViewAsType(source, R.id.notifications_offer, "field 'offer'", BoxedButton.class);
        // Both views are required and so never null, which means the list always holds the title
        // and then the box, in that order.
        target.contentViews = Utils.listFilteringNull(
                Utils.findRequiredView(source, R.id.email_notifications_title, "field 'contentViews'"),
                Utils.findRequiredView(source, R.id.email_notifications_box, "field 'contentViews'")
        );
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailNotificationSettingsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressView = null;
        target.email = null;
        target.bookingMessage = null;
        target.tripOffer = null;
        target.offer = null;
        // Only fields are cleared because the binding attached no listeners.
        target.contentViews = null;
    }
}
