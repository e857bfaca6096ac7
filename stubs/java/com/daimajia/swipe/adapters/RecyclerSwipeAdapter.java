// Stand-in for AndroidSwipeLayout (com.daimajia.swipe.adapters): a RecyclerView adapter (androidx)
// whose rows hold a SwipeLayout; the subclass names the SwipeLayout's id per position.
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract int getSwipeLayoutResourceId(int position);
}
