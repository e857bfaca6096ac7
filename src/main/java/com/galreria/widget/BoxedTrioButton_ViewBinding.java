/*
 * Fills BoxedTrioButton's icon, title and value fields from the source's views and nulls them on
 * unbind. The one-argument form uses the button as its own source.
 */
package com.galreria.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class BoxedTrioButton_ViewBinding implements Unbinder {
  private BoxedTrioButton target;

  @UiThread
  public BoxedTrioButton_ViewBinding(BoxedTrioButton target) {
    this(target, target);
  }

  @UiThread
  public BoxedTrioButton_ViewBinding(BoxedTrioButton target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, at bind time.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.trio_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.trio_title, "field 'titleView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, R.id.trio_value, "field 'valueView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxedTrioButton target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.titleView = null;
    target.valueView = null;
  }
}
