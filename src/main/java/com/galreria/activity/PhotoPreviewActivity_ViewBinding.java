/*
 * Connects a PhotoPreviewActivity to its views. The constructor looks up five views by id under a
 * root view and stores them in the activity's fields, and unbind later sets those fields back to
 * null. The one-argument constructor uses the window's decor view as the root, so it must run
 * after the activity's content view is set.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Binds PhotoPreviewActivity's toolbar, pager, page indicator and the delete and make-first
 * buttons. The buttons' clicks are set by the activity itself.
 */
public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.photo_preview_pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.photo_preview_indicator, "field 'indicator'", CircleIndicator.class);
    // delete and makeFirst are kept as plain Views, so any view type at these ids is accepted; the
    // other three fields are also checked against their class.
    target.delete = Utils.findRequiredView(source, R.id.photo_preview_delete, "field 'delete'");
    target.makeFirst = Utils.findRequiredView(source, R.id.photo_preview_make_first, "field 'makeFirst'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.indicator = null;
    target.delete = null;
    target.makeFirst = null;
  }
}
