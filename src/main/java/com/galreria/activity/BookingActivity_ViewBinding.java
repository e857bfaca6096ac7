/*
 * Connects BookingActivity's annotated fields and handlers to the views in its layout. The
 * constructor looks up each required view by id, casts it to the field's type and attaches
 * debounced click listeners for date, duration, meeting time, number of people and confirmation.
 * It also attaches a text watcher to the message field that forwards only onTextChanged. The
 * listened views are kept in fields so that unbind can remove their listeners and clear the
 * activity's fields, and unbind may run only once.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedTrioButton;

public class BookingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses that to detect a second call.
   */
  private BookingActivity target;

  /**
   * This field and the view fields below keep the views that have listeners, so unbind can still
   * reach them after the activity's fields are cleared.
   */
  private View view2131230812;

  private View view2131230851;

  private View view2131230847;

  private View view2131230846;

  private View view2131230845;

  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is kept here.
   */
  private TextWatcher view2131230845TextWatcher;

  private View view2131230810;

  @UiThread
  public BookingActivity_ViewBinding(BookingActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, and the quoted
    // description names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.booking_toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredView(source, R.id.booking_details_container, "field 'container'");
    // The view is looked up once as a plain View and then cast, so one reference serves both as
    // the field and as the listener host.
    view = Utils.findRequiredView(source, R.id.booking_date, "field 'dateView' and method 'onDateClicked'");
    target.dateView = Utils.castView(view, R.id.booking_date, "field 'dateView'", BoxedTrioButton.class);
    view2131230812 = view;
    // The debouncing listener drops taps that come right after an earlier click, so rapid taps do
    // not open two dialogs or send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_tour_duration, "field 'tourDurationView' and method 'onTourDurationClicked'");
    target.tourDurationView = Utils.castView(view, R.id.booking_tour_duration, "field 'tourDurationView'", BoxedTrioButton.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTourDurationClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_preferred_time, "field 'preferredMeetingTimeView' and method 'onPreferredMeetingTimeClicked'");
    target.preferredMeetingTimeView = Utils.castView(view, R.id.booking_preferred_time, "field 'preferredMeetingTimeView'", BoxedTrioButton.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreferredMeetingTimeClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_number_of_people, "field 'numberOfPeopleView' and method 'onNumberOfPeopleClicked'");
    target.numberOfPeopleView = Utils.castView(view, R.id.booking_number_of_people, "field 'numberOfPeopleView'", BoxedTrioButton.class);
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberOfPeopleClicked(p0);
      }
    });
    target.inputMessageHeaderView = Utils.findRequiredViewAsType(source, R.id.booking_input_message_header, "field 'inputMessageHeaderView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.booking_message_input_field, "field 'messageInputView' and method 'onBookingMessageInputTextChanged'");
    target.messageInputView = Utils.castView(view, R.id.booking_message_input_field, "field 'messageInputView'", EditText.class);
    view2131230845 = view;
    // Only onTextChanged reaches the activity; the before and after callbacks do nothing.
    view2131230845TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onBookingMessageInputTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131230845TextWatcher);
    target.priceEstimationMessageView = Utils.findRequiredViewAsType(source, R.id.booking_price_estimation_note, "field 'priceEstimationMessageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.booking_confirmation_button, "field 'confirmationButton' and method 'onSaveClicked'");
    // confirmationButton is declared as a plain View, so no cast is needed.
    target.confirmationButton = view;
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked(p0);
      }
    });
    target.confirmationProgress = Utils.findRequiredView(source, R.id.booking_confirmation_button_progress, "field 'confirmationProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.dateView = null;
    target.tourDurationView = null;
    target.preferredMeetingTimeView = null;
    target.numberOfPeopleView = null;
    target.inputMessageHeaderView = null;
    target.messageInputView = null;
    target.priceEstimationMessageView = null;
    target.confirmationButton = null;
    target.confirmationProgress = null;

    // Listeners are removed through the stored references, because the activity's fields were
    // nulled just above.
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    ((TextView) view2131230845).removeTextChangedListener(view2131230845TextWatcher);
    view2131230845TextWatcher = null;
    view2131230845 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
