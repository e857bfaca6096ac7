/*
 * Butter Knife binding for TabInboxFragment. The constructor looks up seven views in the inflated
 * layout and assigns them to the fragment's package-private fields. It also installs a debounced
 * click listener on the empty-inbox button that calls onNoConversationsButtonClicked. A missing id
 * or wrong view type makes the constructor throw. unbind is meant to run once: it nulls the fields
 * and removes the listener.
 */
package com.galreria.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class TabInboxFragment_ViewBinding implements Unbinder {
  private TabInboxFragment target;

  /**
   * Held apart from the fragment's field so the listener can still be removed after that field is
   * nulled in unbind.
   */
  private View noConversationButtonBound;

  @UiThread
  public TabInboxFragment_ViewBinding(final TabInboxFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tab_inbox_toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.tab_inbox_swipe_refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.tab_inbox_errorMessage, "field 'errorView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tab_inbox_progressBar, "field 'progressBar'", ProgressBar.class);
    // The message and button fields are typed as plain View, so only their presence is checked,
    // not their class.
    target.noConversationMessage = Utils.findRequiredView(source, R.id.tab_inbox_no_conversations_message, "field 'noConversationMessage'");
    view = Utils.findRequiredView(source, R.id.tab_inbox_no_conversations_button, "field 'noConversationButton' and method 'onNoConversationsButtonClicked'");
    target.noConversationButton = view;
    noConversationButtonBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoConversationsButtonClicked(p0);
      }
    });
    target.conversationsList = Utils.findRequiredViewAsType(source, R.id.tab_inbox_conversation_list, "field 'conversationsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabInboxFragment target = this.target;
    // Stops a second unbind before it reaches the already nulled bound button.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefresh = null;
    target.errorView = null;
    target.progressBar = null;
    target.noConversationMessage = null;
    target.noConversationButton = null;
    target.conversationsList = null;

    noConversationButtonBound.setOnClickListener(null);
    noConversationButtonBound = null;
  }
}
