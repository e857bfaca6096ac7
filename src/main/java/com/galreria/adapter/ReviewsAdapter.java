/*
 * Shows reviews in a RecyclerView, one row per review with the reviewer's avatar, the bold name
 * plus a relation label, an optional message and an optional star rating. setReviews replaces the
 * held list and asks for a full rebind, and onBindViewHolder reads each row's Review by position.
 * A tap on any avatar reads the user id stored on that view and passes it to the presenter's
 * onUserClick, so one listener serves every row.
 */
package com.galreria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;
import com.galreria.api.entity.Review;
import com.galreria.mvp.presenter.LocalPresenter;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {

    private final LocalPresenter presenter;

    public ReviewsAdapter(LocalPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The adapter's own list. setReviews refills it instead of keeping the caller's list, so later
     * changes to that list are not seen until setReviews runs again.
     */
    private final List<Review> reviews = new ArrayList<>();

    /**
     * Shared by all rows. It relies on loadAvatar having tagged the view with a Long under
     * R.id.user_id, and a tag of another type makes the cast fail.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Long id = (Long) v.getTag(R.id.user_id);
            presenter.onUserClick(id);
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reviews_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Review review = getReview(position);
        Resources resources = holder.itemView.getResources();
        loadAvatar(holder, review);
        AdvancedSpannableStringBuilder reviewerNameBuilder = new AdvancedSpannableStringBuilder();
        reviewerNameBuilder.append(review.getUser().getName(), new StyleSpan(Typeface.BOLD)).append(" ");
        // A review type outside these three cases leaves the name followed only by the trailing
        // space.
        switch (review.getType()) {
            case FROM_FRIEND:
                reviewerNameBuilder.append(resources.getString(R.string.reviews_as_friend));
                break;
            case FROM_VISITOR:
                reviewerNameBuilder.append(resources.getString(R.string.reviews_as_visitors));
                break;
            case FROM_LOCAL:
                reviewerNameBuilder.append(resources.getString(R.string.reviews_as_local));
                break;
        }
        holder.reviewerName.setText(reviewerNameBuilder);

        String messageStr = review.getContent();
        holder.reviewMessage.setText(messageStr);
        // A null or empty message hides the view. Rows are recycled, so visibility is set in both
        // cases.
        holder.reviewMessage.setVisibility(TextUtils.isEmpty(messageStr) ? View.GONE : View.VISIBLE);

        // The rate may be null, which hides the bar. Otherwise it is shown as stars, so a rate of
        // 4 fills four stars.
        Long rate = review.getRate();
        if (rate != null) {
            holder.ratingStars.setRating(rate);
            holder.ratingStars.setVisibility(View.VISIBLE);
        } else {
            holder.ratingStars.setVisibility(View.GONE);
        }

    }

    private Review getReview(int position) {
        return reviews.get(position);
    }

    private void loadAvatar(ViewHolder holder, Review review) {
        Context context = holder.itemView.getContext();
        int size = context.getResources().getDimensionPixelSize(R.dimen.review_avatar);
        PhotoUtils.loadAvatar(
                context,
                PhotoUtils.getPhotoUrl(review.getUser().getProfilePhoto(), size, size),
                holder.reviewerAvatar);
        // The id is stored on the view so the shared avatarClickListener can tell which user was
        // tapped.
        holder.reviewerAvatar.setTag(R.id.user_id, review.getUser().getUserId());
        holder.reviewerAvatar.setOnClickListener(avatarClickListener);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Clears the list and then copies in the given reviews. A null list leaves the adapter empty.
     * It returns this so that calls can be chained.
     */
    public ReviewsAdapter setReviews(List<Review> reviews) {
        this.reviews.clear();
        if (reviews != null) {
            this.reviews.addAll(reviews);
        }
        notifyDataSetChanged();
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reviewerAvatar)
        public ImageView reviewerAvatar;
        @BindView(R.id.reviewerName)
        public TextView reviewerName;
        @BindView(R.id.reviewMessage)
        public TextView reviewMessage;
        @BindView(R.id.ratingStars)
        public AppCompatRatingBar ratingStars;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
