/*
 * Fills the six view fields of ConversationBookingDetailsButton from views under the source and
 * clears them again on unbind. The one-argument constructor passes the button as its own source,
 * since its layout is inflated into it. No listeners are installed, so unbind only has to null the
 * fields.
 */
package com.galreria.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;
import com.galreria.R;

public class ConversationBookingDetailsButton_ViewBinding implements Unbinder {
  private ConversationBookingDetailsButton target;

  @UiThread
  public ConversationBookingDetailsButton_ViewBinding(ConversationBookingDetailsButton target) {
    this(target, target);
  }

  @UiThread
  public ConversationBookingDetailsButton_ViewBinding(ConversationBookingDetailsButton target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the requested type, so a
    // mismatch between the layout and the fields fails at bind time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_title, "field 'titleView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_status, "field 'statusView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_subtitle, "field 'subtitleView'", TextView.class);
    target.callToActionLabel = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_call_to_action_label, "field 'callToActionLabel'", TextView.class);
    target.leaveReviewButton = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_leave_review_button, "field 'leaveReviewButton'", Button.class);
    // IconTextView comes from the Iconify library, so the layout's chevron must be that class for
    // this cast to succeed.
    target.chevronRight = Utils.findRequiredViewAsType(source, R.id.conversation_booking_details_chevron_right, "field 'chevronRight'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationBookingDetailsButton target = this.target;
    // Unbinding twice throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.statusView = null;
    target.subtitleView = null;
    target.callToActionLabel = null;
    target.leaveReviewButton = null;
    target.chevronRight = null;
  }
}
