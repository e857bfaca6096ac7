/*
 * Shows a list of Local profiles in a RecyclerView, with a trailing placeholder row for loading
 * and optional trips banner rows that open trip creation. The banner and the placeholder are Local
 * subclasses kept in the same list, and getItemViewType picks each row's layout from the item's
 * class. The constructor adds the placeholder and clear adds it again. addLocals and showLoading
 * assume it sits last: new pages go in before it, and showLoading only flips its visibility.
 * setActivity supplies the activity used for row clicks and photo loading.
 */
package com.galreria.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.CreateTripActivity;
import com.galreria.api.entity.Local;
import com.galreria.listener.OnLocalClickListener;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalsAdapter extends RecyclerView.Adapter<LocalsAdapter.ViewHolder> {
    private final PhotoUtils photoUtils = PhotoUtils.getInstance();
    private Activity activity;
    private List<Local> locals = new ArrayList<>();
    /**
     * One listener is shared by every local row; it receives the activity through setActivity.
     */
    private OnLocalClickListener onLocalClickListener = new OnLocalClickListener();

    private LoadingItem loadingItem;

    public LocalsAdapter() {
        alwaysKeepLoadingItem();
    }

    /**
     * loadAvatar hands this field to the photo loader, so it should be set before local rows are
     * bound.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        onLocalClickListener.setActivity(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, @Type int type) {
        switch (type) {
            case Type.LOADING: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                return new LoadingLocalViewHolder(view);
            }
            case Type.TRIPS_BANNER: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trips_banner, parent, false);
                return new TripsBannerViewHolder(view);
            }
            // Unknown view types fall back to the local row layout.
            case Type.LOCAL:
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local, parent, false);
                // The listener is attached once per created view, not once per bind; bindLocal
                // updates the tag for each Local bound to the row.
                view.setOnClickListener(onLocalClickListener);
                return new LocalViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dispatches on the same type used at creation, so each cast matches the holder created
        // for that row.
        switch (getItemViewType(position)) {
            case Type.LOCAL:
                bindLocal((LocalViewHolder) holder, getItem(position));
                break;
            case Type.TRIPS_BANNER:
                bindTripBanner((TripsBannerViewHolder) holder);
                break;
            case Type.LOADING:
                bindLoadingItem((LoadingLocalViewHolder) holder, (LoadingItem) getItem(position));
                break;
        }
    }

    private void bindLoadingItem(LoadingLocalViewHolder holder, LoadingItem localItem) {
        // The placeholder stays in the list while hidden; GONE collapses it instead of removing
        // it, so no positions shift.
        holder.itemView.setVisibility(localItem.loading ? View.VISIBLE : View.GONE);
    }

    private void bindTripBanner(TripsBannerViewHolder holder) {
        holder.setOnClickListener(v -> CreateTripActivity.startActivity(holder.itemView.getContext()));
    }

    private void bindLocal(LocalViewHolder holder, Local local) {
        setTexts(holder, local);
        // Stores the bound Local on the row view, the same view the shared click listener is
        // attached to.
        holder.itemView.setTag(local);
        loadAvatar(holder.photo, local);
    }

    private Local getItem(int position) {
        return locals.get(position);
    }

    private void setTexts(LocalViewHolder holder, Local local) {
        holder.name.setText(local.getName());
        holder.city.setText(local.getCityName(MainApplication.countryUtils));
        holder.hourlyRate.setText(Utils.formatPriceBox(local.getPriceInfo()));
        // Formatted with the device locale, so the digits follow that locale.
        holder.reviews.setText(String.format(Locale.getDefault(), "%d", local.getReviewCount()));
        holder.ratingStars.setRating(local.getAvgRating());
        holder.motto.setText(local.getShortDescription());
        // Review views need a review, motto views need a short description, and the divider needs
        // both. For example, a Local with reviews but no description shows its rating and count,
        // while the divider and motto stay hidden.
        ButterKnife.apply(holder.reviewViews, local.hasReview() ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
        holder.mottoDivider.setVisibility(local.hasReview() && local.hasShortDescription() ? View.VISIBLE : View.GONE);
        ButterKnife.apply(holder.mottoViews, local.hasShortDescription() ? ButterknifeUtils.VISIBLE : ButterknifeUtils.GONE);
    }

    private void loadAvatar(ImageView imageView, Local local) {
        photoUtils.loadSmallAndLargePhotos(activity, imageView, local.getMainPhoto());
    }

    @Type
    @Override
    public int getItemViewType(int position) {
        // The placeholder and the banner are recognised by their class; every other item is a real
        // Local row.
        if (getItem(position) instanceof LoadingItem) {
            return Type.LOADING;
        } else if (getItem(position) instanceof TripsBanner) {
            return Type.TRIPS_BANNER;
        }

        return Type.LOCAL;
    }

    @Override
    public long getItemId(int position) {
        // The placeholder and the banner override getId to return -1 and -2; other rows use their
        // Local's own id.
        return locals.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return locals.size();
    }

    /**
     * Inserts the page just before the trailing placeholder. For example, with [A, B, loading] the
     * index is 2, so adding [C] gives [A, B, C, loading].
     */
    public void addLocals(List<Local> locals) {
        final int loadingItemPosition = getLoadingItemPosition();

        this.locals.addAll(loadingItemPosition, locals);
        notifyDataSetChanged();
    }

    private int getLoadingItemPosition() {
        // Relies on the placeholder being last; for an empty list this gives -1.
        return locals.size() - 1;
    }

    public void showLoading(boolean loading) {
        // If the last row is not the placeholder, the method returns without changing anything.
        final Local item = getItem(getLoadingItemPosition());

        if (!(item instanceof LoadingItem)) {
            return;
        }

        LoadingItem loadingItem = (LoadingItem) item;
        loadingItem.setLoading(loading);

        // The notification is posted to the current thread's looper and runs after this call
        // returns. The placeholder's index is read again at that point.
        new Handler().post(() -> {
            notifyItemChanged(getLoadingItemPosition());
        });
    }

    private LoadingItem getLoadingItem() {
        // Created once and kept across clear, so the same placeholder instance is reused.
        if (loadingItem == null) {
            loadingItem = new LoadingItem();
        }

        return loadingItem;
    }

    /**
     * Inserts one banner row at currentPosition. The placeholder stays last only if
     * currentPosition is at most its index, and a value past the list size makes List.add throw.
     */
    public void addTripsBanner(int currentPosition) {
        locals.add(currentPosition, new TripsBanner());
        notifyItemRangeInserted(currentPosition, 1);
    }

    public void clear() {
        // Re-adds the loading row so the trailing-row rule still holds after clearing.
        locals.clear();
        alwaysKeepLoadingItem();
        notifyDataSetChanged();
    }

    private void alwaysKeepLoadingItem() {
        locals.add(getLoadingItem());
    }

    /**
     * Returns the live backing list, placeholder and banners included, not a copy.
     */
    public List<Local> getLocals() {
        return locals;
    }

    class LocalViewHolder extends ViewHolder {
        @BindView(R.id.local_card_avatar)
        ImageView photo;
        @BindView(R.id.hourlyRate)
        TextView hourlyRate;
        @BindView(R.id.ratingStars)
        AppCompatRatingBar ratingStars;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.city)
        TextView city;
        @BindView(R.id.local_card_motto)
        TextView motto;
        @BindView(R.id.local_motto_divider)
        View mottoDivider;
        /**
         * setTexts shows or hides the views in each group together.
         */
        @BindViews({R.id.reviews_count, R.id.reviews_label, R.id.ratingStars, R.id.rating_label})
        List<View> reviewViews;
        @BindViews({R.id.description_short_motto_container, R.id.local_card_motto, R.id.local_motto_quote_left, R.id.local_motto_quote_right})
        List<View> mottoViews;
        @BindView(R.id.reviews_count)
        TextView reviews;

        LocalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Source-only int constants for the three row kinds; getItemViewType returns one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int LOADING = 0;
        int LOCAL = 1;
        int TRIPS_BANNER = 2;
    }

    /**
     * A common base, so onCreateViewHolder can return any of the three row holders under one type.
     */
    abstract class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TripsBannerViewHolder extends ViewHolder {
        @BindView(R.id.trips_banner_button)
        View button;

        TripsBannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the listener on both the button and the whole row, so a tap on either one starts
         * trip creation.
         */
        void setOnClickListener(View.OnClickListener listener) {
            button.setOnClickListener(listener);
            itemView.setOnClickListener(listener);
        }
    }

    private class LoadingItem extends Local {
        /**
         * Starts as true, so a fresh placeholder row is shown until showLoading(false) is called.
         */
        private boolean loading = true;

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        @Override
        public long getId() {
            return -1;
        }
    }

    private class TripsBanner extends Local {
        @Override
        public long getId() {
            return -2;
        }
    }

    /**
     * Holds the loading layout without binding any fields; bindLoadingItem only toggles its
     * visibility.
     */
    private class LoadingLocalViewHolder extends ViewHolder {

        LoadingLocalViewHolder(View view) {
            super(view);
        }
    }
}
