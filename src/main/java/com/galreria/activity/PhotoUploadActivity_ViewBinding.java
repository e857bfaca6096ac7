/*
 * Looks up the photo upload screen's views under a root view and stores them in the activity's
 * fields. It also wires a click listener on the Facebook button to onFacebookUploadClicked. The
 * five slot image views are collected into a list in the order of their ids. unbind() clears every
 * field and removes the listener. A second call to unbind() fails.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class PhotoUploadActivity_ViewBinding implements Unbinder {
  private PhotoUploadActivity target;

  /**
   * The button is kept separately so unbind() can remove its listener after the target's fields
   * have been cleared.
   */
  private View facebookButtonView;

  @UiThread
  public PhotoUploadActivity_ViewBinding(PhotoUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoUploadActivity_ViewBinding(final PhotoUploadActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredView(source, R.id.content_photo_upload, "field 'container'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.photo_upload_from_facebook_button, "field 'facebookButton' and method 'onFacebookUploadClicked'");
    target.facebookButton = view;
    facebookButtonView = view;
    // DebouncingOnClickListener drops further clicks that arrive right after an accepted one,
    // guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFacebookUploadClicked(clickedView);
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.photo_upload_description, "field 'description'", TextView.class);
    // image0 is the same view as the first element of images; both refer to the slot-0 ImageView.
    target.image0 = Utils.findRequiredViewAsType(source, R.id.photo_upload_image0, "field 'image0'", ImageView.class);
    // The list order from image0 to image4 sets the slot indices the activity passes to the
    // presenter.
    target.images = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.photo_upload_image0, "field 'images'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.photo_upload_image1, "field 'images'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.photo_upload_image2, "field 'images'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.photo_upload_image3, "field 'images'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.photo_upload_image4, "field 'images'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUploadActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind() is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
    target.facebookButton = null;
    target.description = null;
    target.image0 = null;
    target.images = null;

    // Removing the listener breaks the listener's link to the activity, since the anonymous class
    // captured the target.
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
  }
}
