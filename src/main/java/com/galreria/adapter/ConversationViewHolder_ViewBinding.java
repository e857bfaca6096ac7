/*
 * Connects a ConversationViewHolder to the views of its row. The constructor looks up eight ids
 * under the given item view and stores the views in the holder, and unbind sets the holder's
 * fields back to null. There is no one-argument form, so the caller must pass the row view.
 */
package com.galreria.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.galreria.R;

/**
 * Fills the inbox row's fields by looking up their ids in the item view. Each id is required.
 */
public class ConversationViewHolder_ViewBinding implements Unbinder {
  private ConversationViewHolder target;

  @UiThread
  public ConversationViewHolder_ViewBinding(ConversationViewHolder target, View source) {
    this.target = target;

    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipelayout'", SwipeLayout.class);
    // deleteLayout and surface are stored as plain Views without a type check; the other fields
    // are checked against their class.
    target.deleteLayout = Utils.findRequiredView(source, R.id.item_conversation_delete, "field 'deleteLayout'");
    target.surface = Utils.findRequiredView(source, R.id.item_conversation_surface, "field 'surface'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_conversation_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_conversation_name, "field 'name'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.item_conversation_message, "field 'message'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.item_conversation_status, "field 'status'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_conversation_date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipelayout = null;
    target.deleteLayout = null;
    target.surface = null;
    target.avatar = null;
    target.name = null;
    target.message = null;
    target.status = null;
    target.date = null;
  }
}
