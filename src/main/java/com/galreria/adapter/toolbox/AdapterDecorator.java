/*
 * Wraps another RecyclerView adapter and passes view-holder creation, binding, item count and view
 * types straight to it, so a subclass can override only the methods it needs to change. The
 * constructor registers an observer on the wrapped adapter that re-issues each of its change
 * notifications from this adapter. That keeps a RecyclerView attached to the decorator in step
 * with the wrapped adapter's data.
 */
package com.galreria.adapter.toolbox;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterDecorator extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final RecyclerView.Adapter decoratedAdapter;

    public AdapterDecorator(RecyclerView.Adapter decoratedAdapter) {
        this.decoratedAdapter = decoratedAdapter;
        // Without this observer, notifications raised by the wrapped adapter would reach only its
        // own observers, and a RecyclerView bound to the decorator would keep showing stale items.
        decoratedAdapter.registerAdapterDataObserver(new SelfDataObserver());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return decoratedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        decoratedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return decoratedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    public RecyclerView.Adapter getDecoratedAdapter() {
        return decoratedAdapter;
    }

    // Forwards change notifications of the decorated adapter to this adapter
    private class SelfDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A moved block is re-sent as single-item moves at matching offsets: fromPosition 2,
            // toPosition 5 and itemCount 3 give the moves 2→5, 3→6 and 4→7.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }
}
