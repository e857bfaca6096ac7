/*
 * Connects a conversation screen's fields to the views in its layout and routes two button clicks
 * to the screen's handler methods. Construction looks up each view by id under a root view, which
 * by default is the window's decor view, and assigns it to the activity. It also installs
 * debouncing click listeners that call back into the activity. The binding keeps its own
 * references to the two clickable views, so unbind, which may run only once, can detach their
 * listeners after the activity's fields have been cleared.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.mvp.view.ConversationBookingDetailsView;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  /**
   * Held here as well as on the activity, so unbind can still reach the view and remove its
   * listener after the activity field is nulled.
   */
  private View sendButton;

  private View bookingDetailsButton;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch shows up at bind time rather than at first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_list, "field 'recyclerView'", RecyclerView.class);
    target.messageInput = Utils.findRequiredViewAsType(source, R.id.conversation_message_entry_field, "field 'messageInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.conversation_send_button, "field 'sendButton' and method 'onSendButtonClick'");
    target.sendButton = view;
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.conversation_booking_details, "field 'bookingDetailsButton' and method 'onConversationBookingDetailsClick'");
    // The activity receives the view cast to its specific type, while this binding's own reference
    // stays a plain View, which is all unbind needs.
    target.bookingDetailsButton = Utils.castView(view, R.id.conversation_booking_details, "field 'bookingDetailsButton'", ConversationBookingDetailsView.class);
    bookingDetailsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConversationBookingDetailsClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // A second unbind throws here, because nulling target marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.messageInput = null;
    target.sendButton = null;
    target.bookingDetailsButton = null;

    sendButton.setOnClickListener(null);
    sendButton = null;
    bookingDetailsButton.setOnClickListener(null);
    bookingDetailsButton = null;
  }
}
