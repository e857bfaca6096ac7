/*
 * Connects BookingDetailsActivity to its layout. The constructor finds each view by id, stores it
 * in the activity's package-private fields, and attaches click listeners and a text watcher that
 * call the activity's handler methods. Views that carry a listener are also kept in this object's
 * own fields, because unbind still needs them to remove the listeners after the activity's fields
 * are cleared. A binding can be undone once; a second unbind throws.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galreria.R;

/**
 * Binds BookingDetailsActivity's views, the reply text watcher and the action buttons' click
 * handlers. unbind clears the fields and removes the listeners.
 */
public class BookingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * undone.
   */
  private BookingDetailsActivity target;

  /**
   * Kept apart from target.reportFlag so its listener can still be removed after that field is
   * nulled.
   */
  private View reportFlagView;

  private View messageAvatarView;

  private View payButtonView;

  private View offerReplyInputView;

  /**
   * Kept so unbind can remove exactly this watcher from the reply box.
   */
  private TextWatcher offerReplyInputViewTextWatcher;

  private View offerReplySendView;

  private View cancelButtonView;

  /**
   * The response, offer and confirm buttons have click handlers but no activity field, so these
   * fields are the only references to them.
   */
  private View bookingDetailsResponseYesView;

  private View bookingDetailsResponseNoView;

  private View bookingDetailsOfferReplyView;

  private View bookingDetailsOfferSkipView;

  private View bookingDetailsConfirmYesView;

  private View bookingDetailsConfirmNoView;

  @UiThread
  public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target) {
    // Binds against the window's decor view, so every id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingDetailsActivity_ViewBinding(final BookingDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.booking_details_content, "field 'content'");
    // The report flag is bound as a plain View with a click handler, and the same view object goes
    // both to the activity field and to reportFlagView.
    view = Utils.findRequiredView(source, R.id.booking_details_report, "field 'reportFlag' and method 'onReportFlagClicked'");
    target.reportFlag = view;
    reportFlagView = view;
    // DebouncingOnClickListener drops further clicks on any such listener until the main thread
    // runs its posted re-enable, so a quick double tap runs a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportFlagClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.booking_details_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.booking_details_date, "field 'date'", TextView.class);
    target.priceForTime = Utils.findRequiredViewAsType(source, R.id.booking_details_price, "field 'priceForTime'", TextView.class);
    target.meetingTime = Utils.findRequiredViewAsType(source, R.id.booking_details_meeting_time, "field 'meetingTime'", TextView.class);
    target.numberOfPeople = Utils.findRequiredViewAsType(source, R.id.booking_details_number_of_people, "field 'numberOfPeople'", TextView.class);
    view = Utils.findRequiredView(source, R.id.booking_details_message_avatar, "field 'messageAvatar' and method 'onMessageAvatarClicked'");
    // castView checks the view already found against the field's type. The lookup and the cast are
    // separate because the same view also receives a listener.
    target.messageAvatar = Utils.castView(view, R.id.booking_details_message_avatar, "field 'messageAvatar'", ImageView.class);
    messageAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageAvatarClicked(p0);
      }
    });
    target.messageName = Utils.findRequiredViewAsType(source, R.id.booking_details_message_name, "field 'messageName'", TextView.class);
    target.messageAddress = Utils.findRequiredViewAsType(source, R.id.booking_details_message_address, "field 'messageAddress'", TextView.class);
    target.messageRating = Utils.findRequiredViewAsType(source, R.id.booking_details_message_rating, "field 'messageRating'", AppCompatRatingBar.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.booking_details_message, "field 'message'", TextView.class);
    target.localInfo = Utils.findRequiredView(source, R.id.booking_details_local_info, "field 'localInfo'");
    target.localEmail = Utils.findRequiredViewAsType(source, R.id.booking_details_local_email, "field 'localEmail'", TextView.class);
    target.localPhone = Utils.findRequiredViewAsType(source, R.id.booking_details_local_phone, "field 'localPhone'", TextView.class);
    target.guestInfo = Utils.findRequiredView(source, R.id.booking_details_guest_info, "field 'guestInfo'");
    target.guestEmail = Utils.findRequiredViewAsType(source, R.id.booking_details_guest_email, "field 'guestEmail'", TextView.class);
    target.guestPhone = Utils.findRequiredViewAsType(source, R.id.booking_details_guest_phone, "field 'guestPhone'", TextView.class);
    target.paymentInfo = Utils.findRequiredViewAsType(source, R.id.booking_details_payment_info, "field 'paymentInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.booking_details_pay_button, "field 'payButton' and method 'onPayClicked'");
    target.payButton = Utils.castView(view, R.id.booking_details_pay_button, "field 'payButton'", Button.class);
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClicked(p0);
      }
    });
    target.responseButtons = Utils.findRequiredView(source, R.id.booking_details_response_buttons, "field 'responseButtons'");
    target.offerButtons = Utils.findRequiredView(source, R.id.booking_details_offer_buttons, "field 'offerButtons'");
    target.offerReplyContainer = Utils.findRequiredView(source, R.id.booking_details_offer_reply_container, "field 'offerReplyContainer'");
    target.offerReplyInputLayout = Utils.findRequiredViewAsType(source, R.id.booking_details_offer_reply_input_layout, "field 'offerReplyInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.booking_details_offer_reply_input, "field 'offerReplyInput' and method 'onOfferReplyTextChanged'");
    target.offerReplyInput = Utils.castView(view, R.id.booking_details_offer_reply_input, "field 'offerReplyInput'", EditText.class);
    offerReplyInputView = view;
    // Only onTextChanged forwards anything, and the before and after callbacks stay empty. p0 is
    // the whole current text, not just the changed part.
    offerReplyInputViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOfferReplyTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(offerReplyInputViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.booking_details_offer_reply_send, "field 'offerReplySend' and method 'onOfferReplySendClicked'");
    target.offerReplySend = Utils.castView(view, R.id.booking_details_offer_reply_send, "field 'offerReplySend'", Button.class);
    offerReplySendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfferReplySendClicked(p0);
      }
    });
    target.confirmButtons = Utils.findRequiredView(source, R.id.booking_details_confirm_buttons, "field 'confirmButtons'");
    view = Utils.findRequiredView(source, R.id.booking_details_cancel_button, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.booking_details_cancel_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked(p0);
      }
    });
    target.bottomLabel = Utils.findRequiredViewAsType(source, R.id.booking_details_bottom_label, "field 'bottomLabel'", TextView.class);
    // These six buttons are wired for clicks only. A missing id still throws, and the message
    // names the method instead of a field.
    view = Utils.findRequiredView(source, R.id.booking_details_response_yes, "method 'onPendingRequestYesClicked'");
    bookingDetailsResponseYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPendingRequestYesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_details_response_no, "method 'onPendingRequestNoClicked'");
    bookingDetailsResponseNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPendingRequestNoClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_details_offer_reply, "method 'onOfferReplyClicked'");
    bookingDetailsOfferReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfferReplyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_details_offer_skip, "method 'onOfferSkipClicked'");
    bookingDetailsOfferSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfferSkipClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_details_confirm_yes, "method 'onConfirmYesClicked'");
    bookingDetailsConfirmYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmYesClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_details_confirm_no, "method 'onConfirmNoClicked'");
    bookingDetailsConfirmNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmNoClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingDetailsActivity target = this.target;
    // Guards against a second unbind: target is nulled right after this check, so only the first
    // call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.content = null;
    target.reportFlag = null;
    target.title = null;
    target.date = null;
    target.priceForTime = null;
    target.meetingTime = null;
    target.numberOfPeople = null;
    target.messageAvatar = null;
    target.messageName = null;
    target.messageAddress = null;
    target.messageRating = null;
    target.message = null;
    target.localInfo = null;
    target.localEmail = null;
    target.localPhone = null;
    target.guestInfo = null;
    target.guestEmail = null;
    target.guestPhone = null;
    target.paymentInfo = null;
    target.payButton = null;
    target.responseButtons = null;
    target.offerButtons = null;
    target.offerReplyContainer = null;
    target.offerReplyInputLayout = null;
    target.offerReplyInput = null;
    target.offerReplySend = null;
    target.confirmButtons = null;
    target.cancelButton = null;
    target.bottomLabel = null;

    // Listeners are removed through this object's own references, since the activity's fields are
    // already null at this point.
    reportFlagView.setOnClickListener(null);
    reportFlagView = null;
    messageAvatarView.setOnClickListener(null);
    messageAvatarView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    ((TextView) offerReplyInputView).removeTextChangedListener(offerReplyInputViewTextWatcher);
    // The watcher was removed on the line above through the saved reference, which is why that
    // reference had to be kept.
    offerReplyInputViewTextWatcher = null;
    offerReplyInputView = null;
    offerReplySendView.setOnClickListener(null);
    offerReplySendView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    // The click-only buttons come last, and their sole references are here.
    bookingDetailsResponseYesView.setOnClickListener(null);
    bookingDetailsResponseYesView = null;
    bookingDetailsResponseNoView.setOnClickListener(null);
    bookingDetailsResponseNoView = null;
    bookingDetailsOfferReplyView.setOnClickListener(null);
    bookingDetailsOfferReplyView = null;
    bookingDetailsOfferSkipView.setOnClickListener(null);
    bookingDetailsOfferSkipView = null;
    bookingDetailsConfirmYesView.setOnClickListener(null);
    bookingDetailsConfirmYesView = null;
    bookingDetailsConfirmNoView.setOnClickListener(null);
    bookingDetailsConfirmNoView = null;
  }
}
