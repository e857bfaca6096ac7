/*
 * Butter Knife binding that assigns the fragment's textView from the source view and fails at
 * construction if the view is missing or is not a TextView; unbind nulls the field and throws if
 * it is called twice.
 */
package com.galreria.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class SimpleTextFragment_ViewBinding implements Unbinder {
  private SimpleTextFragment target;

  @UiThread
  public SimpleTextFragment_ViewBinding(SimpleTextFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.simple_text_message_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
