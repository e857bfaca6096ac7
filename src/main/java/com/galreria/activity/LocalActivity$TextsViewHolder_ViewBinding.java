/*
 * Binds the views of a LocalActivity.TextsViewHolder by resource id and releases them again. The
 * constructor assigns five single views plus a three-view list for the tour description section.
 * unbind nulls all six fields and throws if called a second time.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.ExpandableTextView;

public class LocalActivity$TextsViewHolder_ViewBinding implements Unbinder {
  private LocalActivity.TextsViewHolder target;

  @UiThread
  public LocalActivity$TextsViewHolder_ViewBinding(LocalActivity.TextsViewHolder target,
      View source) {
    this.target = target;

    target.aboutMe = Utils.findRequiredViewAsType(source, R.id.aboutMe, "field 'aboutMe'", ExpandableTextView.class);
    target.languages = Utils.findRequiredViewAsType(source, R.id.languages, "field 'languages'", TextView.class);
    target.activities = Utils.findRequiredViewAsType(source, R.id.activities, "field 'activities'", LinearLayout.class);
    // tourDescription is also looked up for tourDescriptionViews, so toggling that list's
    // visibility hides or shows this same view.
    target.tourDescription = Utils.findRequiredViewAsType(source, R.id.tourDescription, "field 'tourDescription'", ExpandableTextView.class);
    target.reviewsText = Utils.findRequiredViewAsType(source, R.id.reviews_text, "field 'reviewsText'", TextView.class);
    target.tourDescriptionViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.tourDescriptionLabel, "field 'tourDescriptionViews'"),
        Utils.findRequiredView(source, R.id.tourDescription, "field 'tourDescriptionViews'"),
        Utils.findRequiredView(source, R.id.tourDescriptionDivider, "field 'tourDescriptionViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalActivity.TextsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before its fields, so a repeated unbind reaches the null
    // check and throws instead of clearing twice.
    this.target = null;

    target.aboutMe = null;
    target.languages = null;
    target.activities = null;
    target.tourDescription = null;
    target.reviewsText = null;
    target.tourDescriptionViews = null;
  }
}
