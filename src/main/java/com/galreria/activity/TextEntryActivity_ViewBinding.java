/*
 * Assigns TextEntryActivity's four view fields by resource ID. It connects text changes in the
 * input field to onTextChanged and confirmation clicks to onConfirmationButtonClick. The views and
 * listeners are kept in this object's own fields, so unbind can detach them after the activity's
 * fields are nulled. A second unbind throws.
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

public class TextEntryActivity_ViewBinding implements Unbinder {
  private TextEntryActivity target;

  private View inputFieldView;

  /**
   * Holds the exact watcher instance, because removeTextChangedListener only removes a listener
   * that matches the one added.
   */
  private TextWatcher inputFieldTextWatcher;

  private View confirmationButtonView;

  @UiThread
  public TextEntryActivity_ViewBinding(TextEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEntryActivity_ViewBinding(final TextEntryActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.text_entry_toolbar, "field 'toolbar'", Toolbar.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.text_entry_message, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_entry_input_field, "field 'inputField' and method 'onTextChanged'");
    target.inputField = Utils.castView(view, R.id.text_entry_input_field, "field 'inputField'", EditText.class);
    inputFieldView = view;
    // Only onTextChanged forwards anything, and it passes just the new text while dropping the
    // start and count arguments. The before and after callbacks do nothing.
    inputFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputFieldTextWatcher);
    confirmationButtonView = Utils.findRequiredView(source, R.id.text_entry_confirmation_button, "field 'confirmationButton' and method 'onConfirmationButtonClick'");
    // No cast is needed because the activity field is a plain View.
    target.confirmationButton = confirmationButtonView;
    // The debouncing listener collapses rapid repeated taps, so onConfirmationButtonClick runs
    // once per burst.
    confirmationButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmationButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw at the check above.
    this.target = null;

    // The activity's fields are cleared first. The listeners are then detached through the views
    // saved in this object, since the activity no longer refers to them.
    target.toolbar = null;
    target.messageView = null;
    target.inputField = null;
    target.confirmationButton = null;

    ((TextView) inputFieldView).removeTextChangedListener(inputFieldTextWatcher);
    inputFieldTextWatcher = null;
    inputFieldView = null;
    // Removing the click listener stops later taps from reaching the unbound activity.
    confirmationButtonView.setOnClickListener(null);
    confirmationButtonView = null;
  }
}
