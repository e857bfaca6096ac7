/*
 * Shows every item of a RecyclerView.Adapter as a child of this LinearLayout, with no recycling or
 * scrolling. setAdapter registers one observer on the adapter. Any change notification, whatever
 * its range, makes refreshViews remove all children and rebuild them from position 0, creating and
 * binding a new ViewHolder for each item.
 */
package com.galreria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates a linear layout from RecyclerView.Adapter and automatically updates the linear layout
 * when adapter updates
 */
public class AdapterLinearLayout extends LinearLayout {

    private RecyclerView.Adapter adapter;

    /**
     * Each callback ignores its positions and payload, so a change to a single item still rebuilds
     * the whole list.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshViews();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            refreshViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshViews();
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshViews();
        }

        @Override
        public void onChanged() {
            refreshViews();
        }
    };


    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context,
        @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context,
        @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The adapter must be non-null. Views are built only when the adapter next reports a change,
     * because this method does not call refreshViews itself.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            // Unregistering from the previous adapter stops its later changes from rebuilding this
            // layout.
            this.adapter.unregisterAdapterDataObserver(observer);
        }

        this.adapter = adapter;

        this.adapter.registerAdapterDataObserver(observer);
    }

    private void refreshViews() {
        // Clearing first keeps the children in adapter order; without it, the rebuilt items would
        // be appended after the old ones.
        removeAllViews();

        int i = 0;
        // For example, 3 items create holders for positions 0, 1 and 2, and each holder uses the
        // view type the adapter reports for that position.
        while (i < adapter.getItemCount()) {
            RecyclerView.ViewHolder viewHolder =
                adapter.createViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(viewHolder, i);

            addView(viewHolder.itemView);

            i++;
        }
    }

}
