/*
 * Always reports one row and hands the same view instance to every holder it creates. The view's
 * content is set by whoever built it, so binding does nothing.
 */
package com.galreria.adapter.toolbox;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows one ready-made view as a single row, for headers and fixed blocks placed into a
 * MergeAdapter beside real lists.
 */
public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.ViewHolder> {

    /**
     * Kept for the adapter's whole life; as with any Android view, it can sit in only one parent
     * at a time.
     */
    private final View view;

    public ViewAdapter(View view) {
        this.view = view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view built in code has no layout params; RecyclerView would then wrap its width, so a
        // full-width row is asked for instead.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view is filled by its owner; there is nothing to bind.
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Holds the single view. Owners subclass it to keep their bound child views next to it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
