/*
 * Looks up the four RateAppActivity view fields by resource ID within a source view, which
 * defaults to the window's decor view. Each lookup fails with an error naming the field if the
 * view is missing or has the wrong type. unbind clears the same fields and can run once only.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class RateAppActivity_ViewBinding implements Unbinder {
  private RateAppActivity target;

  @UiThread
  public RateAppActivity_ViewBinding(RateAppActivity target) {
    // Searching the decor view covers the whole activity layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateAppActivity_ViewBinding(RateAppActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rateSelection = Utils.findRequiredViewAsType(source, R.id.rate_selection, "field 'rateSelection'", RadioGroup.class);
    // This container is typed as a plain View, so it is only checked for presence, not cast.
    target.rateCommentContainer = Utils.findRequiredView(source, R.id.rate_comment_container, "field 'rateCommentContainer'");
    target.rateComment = Utils.findRequiredViewAsType(source, R.id.rate_comment, "field 'rateComment'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateAppActivity target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rateSelection = null;
    target.rateCommentContainer = null;
    target.rateComment = null;
  }
}
