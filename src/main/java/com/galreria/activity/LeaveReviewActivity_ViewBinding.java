/*
 * Connects LeaveReviewActivity's annotated fields and handler methods to the views of its layout,
 * and later disconnects them. The constructor looks up each view under the given root and fails if
 * a required one is missing or has the wrong type. It assigns each view to the activity field and
 * installs a text watcher on the message field and a click listener on the submit button, both of
 * which call the activity's handlers. unbind reverses all of this and may run only once.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class LeaveReviewActivity_ViewBinding implements Unbinder {
  private LeaveReviewActivity target;

  /**
   * These views and the watcher are kept so unbind can remove the listeners that were installed on
   * them.
   */
  private View view7f0801a7;

  private TextWatcher view7f0801a7TextWatcher;

  private View view7f0801ac;

  @UiThread
  public LeaveReviewActivity_ViewBinding(LeaveReviewActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveReviewActivity_ViewBinding(final LeaveReviewActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error raised when the view is missing or has the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.leave_review_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.leave_review_progress, "field 'progressBar'", ProgressBar.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.leave_review_title, "field 'titleView'", TextView.class);
    target.ratingStarsBar = Utils.findRequiredViewAsType(source, R.id.leave_review_rating_stars, "field 'ratingStarsBar'", AppCompatRatingBar.class);
    target.ratingLabelView = Utils.findRequiredViewAsType(source, R.id.leave_review_rating_label, "field 'ratingLabelView'", TextView.class);
    target.reviewInputFieldTitle = Utils.findRequiredViewAsType(source, R.id.leave_review_message_input_field_title, "field 'reviewInputFieldTitle'", TextView.class);
    // Looked up once and then cast, because this view serves both the field and the text-changed
    // handler.
    view = Utils.findRequiredView(source, R.id.leave_review_message_input_field, "field 'reviewMessageInputField' and method 'onReviewInputFieldTextChanged'");
    target.reviewMessageInputField = Utils.castView(view, R.id.leave_review_message_input_field, "field 'reviewMessageInputField'", EditText.class);
    view7f0801a7 = view;
    // Only onTextChanged forwards, and it passes just the new text; the before and after callbacks
    // do nothing.
    view7f0801a7TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onReviewInputFieldTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0801a7TextWatcher);
    view = Utils.findRequiredView(source, R.id.leave_review_submit_button, "method 'onReviewSubmitButtonClick'");
    view7f0801ac = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReviewSubmitButtonClick(p0);
      }
    });
    // The order matches the @BindViews list. listFilteringNull would drop nulls, though each
    // lookup here is required.
    target.contentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.leave_review_title, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_subtitle, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_rating_stars, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_rating_label, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_message_input_field_title, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_message_input_field, "field 'contentViews'"), 
        Utils.findRequiredView(source, R.id.leave_review_submit_button, "field 'contentViews'")
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveReviewActivity target = this.target;
    // Clearing target first makes a second unbind fail at this check instead of running again on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.progressBar = null;
    target.titleView = null;
    target.ratingStarsBar = null;
    target.ratingLabelView = null;
    target.reviewInputFieldTitle = null;
    target.reviewMessageInputField = null;
    target.contentViews = null;

    ((TextView) view7f0801a7).removeTextChangedListener(view7f0801a7TextWatcher);
    view7f0801a7TextWatcher = null;
    view7f0801a7 = null;

    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
  }
}
