/*
 * Fills ShowTextDialogHelper's input and message fields from an inflated view by id and throws if
 * either view is missing or has the wrong type. unbind clears both fields again.
 */
package com.galreria.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class ShowTextDialogHelper_ViewBinding implements Unbinder {
  private ShowTextDialogHelper target;

  @UiThread
  public ShowTextDialogHelper_ViewBinding(ShowTextDialogHelper target, View source) {
    this.target = target;

    target.inputField = Utils.findRequiredViewAsType(source, R.id.dialog_input_editText, "field 'inputField'", EditText.class);
    target.messageField = Utils.findRequiredViewAsType(source, R.id.dialog_input_message, "field 'messageField'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowTextDialogHelper target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputField = null;
    target.messageField = null;
  }
}
