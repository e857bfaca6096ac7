/*
 * Assigns BoxedQuadButton's four text fields from views found under the source and nulls them
 * again on unbind. With one argument, the button itself is the source, matching a layout inflated
 * into the button.
 */
package com.galreria.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class BoxedQuadButton_ViewBinding implements Unbinder {
  private BoxedQuadButton target;

  @UiThread
  public BoxedQuadButton_ViewBinding(BoxedQuadButton target) {
    this(target, target);
  }

  @UiThread
  public BoxedQuadButton_ViewBinding(BoxedQuadButton target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.quad_button_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.quad_button_subtitle, "field 'subtitle'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.quad_button_value, "field 'value'", TextView.class);
    target.valueDescription = Utils.findRequiredViewAsType(source, R.id.quad_button_value_description, "field 'valueDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxedQuadButton target = this.target;
    // Unbinding twice throws rather than running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.value = null;
    target.valueDescription = null;
  }
}
