/*
 * Each added adapter is wrapped in an AdapterDecorator and watched by a PartDataObserver. The
 * observer shifts the part's notifications by startOf(part) and re-sends them from this adapter.
 * Positions are resolved on every call by walking the parts in order (find), so no offsets are
 * cached and counts are always current. Global view types are indices into viewTypes, handed out
 * lazily in getItemViewType the first time a (part, local type) pair is seen. onCreateViewHolder
 * relies on RecyclerView having asked getItemViewType for that type first.
 */
package com.galreria.adapter.toolbox;

import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in a single list, in the order they were added. Each
 * part keeps its own view types and positions; this adapter maps the list's positions and view
 * types onto the part that owns them and passes on the parts' change notifications, moved by the
 * number of rows in front of the part.
 */
public class MergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept in display order; no method here removes a part.
     */
    private final List<AdapterDecorator> parts = new ArrayList<>();
    /**
     * The list's view type n stands for entry n: the part and that part's own view type.
     */
    private final List<Pair<AdapterDecorator, Integer>> viewTypes = new ArrayList<>();

    public void addAdapter(RecyclerView.Adapter<?> adapter) {
        final AdapterDecorator part = new AdapterDecorator(adapter);
        // Read before the part is added, so it is the first position of the new part's rows.
        final int start = getItemCount();
        parts.add(part);
        part.registerAdapterDataObserver(new PartDataObserver(part));
        // An empty part needs no insert notice; its later inserts arrive through its observer.
        if (part.getItemCount() > 0) {
            notifyItemRangeInserted(start, part.getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Pair<AdapterDecorator, Integer> type = viewTypes.get(viewType);
        return type.first.onCreateViewHolder(parent, type.second);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Triple<AdapterDecorator, Integer, Integer> item = find(position);
        item.first.onBindViewHolder(holder, item.second);
    }

    @Override
    public int getItemViewType(int position) {
        final Triple<AdapterDecorator, Integer, Integer> item = find(position);
        // A linear search over the types seen so far. For example, two parts that each use local
        // type 0 get global types 0 and 1, in the order their rows are first asked for.
        for (int i = 0; i < viewTypes.size(); i++) {
            final Pair<AdapterDecorator, Integer> type = viewTypes.get(i);
            if (type.first == item.first && type.second.intValue() == item.third) {
                return i;
            }
        }
        viewTypes.add(new Pair<>(item.first, item.third));
        return viewTypes.size() - 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (AdapterDecorator part : parts) {
            count += part.getItemCount();
        }
        return count;
    }

    /**
     * Returns the part holding the list position, the position inside that part, and the part's
     * own view type for it.
     */
    private Triple<AdapterDecorator, Integer, Integer> find(int position) {
        // For example, with parts of 1 and 5 rows and position 3: 3 is not below 1, so local
        // becomes 2, which is below 5, giving the second part at local position 2.
        int local = position;
        for (AdapterDecorator part : parts) {
            final int count = part.getItemCount();
            if (local < count) {
                return new Triple<>(part, local, part.getItemViewType(local));
            }
            local -= count;
        }
        // Reached when position is at or past the total row count.
        throw new IndexOutOfBoundsException("No item at position " + position + ", item count " + getItemCount());
    }

    /**
     * Number of rows shown before the given part.
     */
    private int startOf(AdapterDecorator part) {
        // Counts are read at call time, so after a part's own change only positions at and after
        // that part shift.
        int start = 0;
        for (AdapterDecorator other : parts) {
            if (other == part) {
                break;
            }
            start += other.getItemCount();
        }
        return start;
    }

    private class PartDataObserver extends RecyclerView.AdapterDataObserver {
        private final AdapterDecorator part;

        PartDataObserver(AdapterDecorator part) {
            this.part = part;
        }

        @Override
        public void onChanged() {
            // The part's old size is unknown here, so the whole list is redrawn.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(startOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(startOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(startOf(part) + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // AdapterDecorator hands on a move one item at a time.
            final int start = startOf(part);
            notifyItemMoved(start + fromPosition, start + toPosition);
        }
    }
}
