/*
 * Binds TripSendOfferActivity's annotated view fields to views found under a root view, and
 * connects the message input's text changes to onMessageTextChanged. The constructor sets each
 * field by id, requiring the view to exist and, where a type is given, to be of that type. unbind
 * may run only once: it nulls every field and removes the text watcher. The target, the watched
 * view and the watcher are kept so that unbind can undo the binding.
 */
package com.galreria.mvp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.galreria.R;
import com.galreria.widget.BoxedTrioButton;

public class TripSendOfferActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private TripSendOfferActivity target;

  /**
   * Kept alongside the watcher so that unbind can detach exactly the listener that was added.
   */
  private View messageInputView;
  private TextWatcher messageInputTextWatcher;

  @UiThread
  public TripSendOfferActivity_ViewBinding(TripSendOfferActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripSendOfferActivity_ViewBinding(final TripSendOfferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field for that
    // error message.
    target.container = Utils.findRequiredView(source, R.id.trip_offer_send_container, "field 'container'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_user_photo, "field 'userPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_user_name, "field 'userName'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_user_location, "field 'location'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_user_rating, "field 'ratingBar'", RatingBar.class);
    target.dateRange = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_date_range, "field 'dateRange'", TextView.class);
    target.userContainer = Utils.findRequiredView(source, R.id.trip_offer_send_user_container, "field 'userContainer'");
    target.numberOfPeople = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_number_of_people, "field 'numberOfPeople'", TextView.class);
    // The message input is looked up once and serves both the field and the text-change method, so
    // the description names both.
    view = Utils.findRequiredView(source, R.id.trip_offer_send_message_input, "field 'messageInput' and method 'onMessageTextChanged'");
    // castView checks that the view is an EditText before storing it.
    target.messageInput = Utils.castView(view, R.id.trip_offer_send_message_input, "field 'messageInput'", EditText.class);
    messageInputView = view;
    messageInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onMessageTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageInputTextWatcher);
    target.messageInputLayout = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_message_input_layout, "field 'messageInputLayout'", TextInputLayout.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_date_picker, "field 'datePicker'", BoxedTrioButton.class);
    target.preferredTimePicker = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_preferred_time_picker, "field 'preferredTimePicker'", BoxedTrioButton.class);
    target.durationPicker = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_tour_duration_picker, "field 'durationPicker'", BoxedTrioButton.class);
    target.profitLabel = Utils.findRequiredViewAsType(source, R.id.trip_offer_send_profit_label, "field 'profitLabel'", TextView.class);
    target.submitButton = Utils.findRequiredView(source, R.id.trip_offer_send_submit_button, "field 'submitButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TripSendOfferActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the guard above catches any repeated call.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.container = null;
    target.toolbar = null;
    target.userPhoto = null;
    target.userName = null;
    target.location = null;
    target.ratingBar = null;
    target.dateRange = null;
    target.userContainer = null;
    target.numberOfPeople = null;
    target.messageInput = null;
    target.messageInputLayout = null;
    target.datePicker = null;
    target.preferredTimePicker = null;
    target.durationPicker = null;
    target.profitLabel = null;
    target.submitButton = null;

    ((TextView) messageInputView).removeTextChangedListener(messageInputTextWatcher);
    // The watcher has just been removed from the input, so further edits no longer reach the
    // activity; dropping these references finishes the teardown.
    messageInputTextWatcher = null;
    messageInputView = null;
  }
}
