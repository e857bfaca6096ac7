/*
 * Calls a supplied load-more action while the list is scrolled near its end, so a RecyclerView
 * using a LinearLayoutManager can page in more items.
 */
package com.galreria.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rx.functions.Action0;

public class MoreItemsListener extends RecyclerView.OnScrollListener {
  private static final int THRESHOLD = 12;

  private final Action0 loadMoreAction;
  private final LinearLayoutManager layoutManager;

  public MoreItemsListener(Action0 loadMoreAction, LinearLayoutManager layoutManager) {
    this.loadMoreAction = loadMoreAction;
    this.layoutManager = layoutManager;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // Loads once 12 or fewer items remain past the last visible one; e.g. 50 items with position
    // 38 visible gives 50 <= 50, and the action runs again on every scroll event while that holds.
    if (layoutManager.getItemCount() <= (layoutManager.findLastVisibleItemPosition() + THRESHOLD)) {
      loadMoreAction.call();
    }
  }
}
