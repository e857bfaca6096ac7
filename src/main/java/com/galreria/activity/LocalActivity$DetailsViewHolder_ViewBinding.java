/*
 * Binds the views of a LocalActivity.DetailsViewHolder by resource id and releases them again. The
 * constructor fills three text fields and a five-view list for the reply section. unbind nulls
 * every field and may run only once.
 */
package com.galreria.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

public class LocalActivity$DetailsViewHolder_ViewBinding implements Unbinder {
  private LocalActivity.DetailsViewHolder target;

  @UiThread
  public LocalActivity$DetailsViewHolder_ViewBinding(LocalActivity.DetailsViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup raises an error naming the quoted field when that id is missing from
    // the source layout.
    target.descriptionShort = Utils.findRequiredViewAsType(source, R.id.descriptionShort, "field 'descriptionShort'", TextView.class);
    target.replyRate = Utils.findRequiredViewAsType(source, R.id.replyRate, "field 'replyRate'", TextView.class);
    target.replySpeed = Utils.findRequiredViewAsType(source, R.id.replySpeed, "field 'replySpeed'", TextView.class);
    // replyRate and replySpeed are looked up again here, so the list holds the same view objects
    // as those two fields.
    target.replyViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.local_motto_divider, "field 'replyViews'"),
        Utils.findRequiredView(source, R.id.replyRate, "field 'replyViews'"),
        Utils.findRequiredView(source, R.id.replySpeed, "field 'replyViews'"),
        Utils.findRequiredView(source, R.id.replyRateLabel, "field 'replyViews'"),
        Utils.findRequiredView(source, R.id.replySpeedLabel, "field 'replyViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalActivity.DetailsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionShort = null;
    target.replyRate = null;
    target.replySpeed = null;
    target.replyViews = null;
  }
}
