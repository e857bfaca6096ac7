/*
 * Lists trip offers in a RecyclerView. Each row shows a cover photo, the offering user's avatar,
 * name, location, average rating and date range, plus either a send button or an already-sent
 * label. The presenter given to the constructor is reached through two shared click listeners, and
 * each one reads what onBindViewHolder stored as a view tag (the TripOffer or the user id) and
 * forwards it. setTrips replaces the list and triggers a full rebind.
 */
package com.galreria.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;
import com.galreria.api.entity.Location;
import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.presenter.TripOffersPresenter;
import com.galreria.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class TripOffersAdapter extends RecyclerView.Adapter<TripOffersAdapter.TripOffersViewHolder> {

    /**
     * Replaced in full by setTrips. Row positions index straight into it.
     */
    private List<TripOffer> trips = new ArrayList<>();

    public TripOffersAdapter(TripOffersPresenter presenter) {
        // Built once, so every bound row shares one listener. The trip itself travels on the send
        // button's tag.
        this.sendClickListener = (View view) -> {
            TripOffer trip = (TripOffer) view.getTag(R.id.trip);
            presenter.sendOfferClicked(trip);
        };
        this.avatarClickListener = (View view) -> {
            Long profileId = (Long) view.getTag(R.id.user_id);
            presenter.onAvatarClicked(profileId);
        };
    }

    private View.OnClickListener sendClickListener;
    private View.OnClickListener avatarClickListener;

    @Override
    public TripOffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TripOffersViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(TripOffersViewHolder viewHolder, int i) {
        TripOffer trip = trips.get(i);
        Resources resources = viewHolder.itemView.getResources();

        PhotoUtils.getInstance().loadPhoto(
                trip.getCoverImg(),
                viewHolder.coverPhoto,
                0,
                resources.getDimensionPixelSize(R.dimen.trip_offer_cover_photo_height));
        // The same pixel size is used for width and height, so the avatar is requested square.
        int serverImgSize = resources.getDimensionPixelSize(R.dimen.trip_offer_user_photo_size);
        PhotoUtils.getInstance().loadAvatar(
                trip.getUser().getProfilePhoto(),
                viewHolder.userPhoto,
                serverImgSize,
                serverImgSize);
        viewHolder.userPhoto.setTag(R.id.user_id, trip.getUser().getId());
        viewHolder.userPhoto.setOnClickListener(avatarClickListener);
        viewHolder.userName.setText(trip.getUser().getName());
        Location location = trip.getUser().getLocation();
        // A user without a location gets an empty string, which also clears text left over from a
        // recycled row.
        viewHolder.userLocation.setText(location!=null?location.getFullName():"");
        viewHolder.date.setText(trip.getDateRange());
        // An average of 0 or less hides the bar, and the rating is set in either case.
        viewHolder.userRating.setVisibility(trip.getUser().getAvgRating() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.userRating.setRating(trip.getUser().getAvgRating());

        viewHolder.sendButton.setOnClickListener(sendClickListener);
        // The tag is reset on every bind so a recycled button never sends the offer from its
        // previous row.
        viewHolder.sendButton.setTag(R.id.trip, trip);

        // Exactly one of the two controls is visible. Both are set each time because rows are
        // reused.
        if (trip.isOfferSent()) {
            viewHolder.sendButton.setVisibility(View.GONE);
            viewHolder.alreadySent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sendButton.setVisibility(View.VISIBLE);
            viewHolder.alreadySent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setTrips(List<TripOffer> trips) {
        this.trips.clear();
        // Copies the elements into the held list and redraws all rows.
        this.trips.addAll(trips);
        notifyDataSetChanged();
    }

    static class TripOffersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trip_offer_cover_photo)
        ImageView coverPhoto;
        @BindView(R.id.trip_offer_user_photo)
        ImageView userPhoto;
        @BindView(R.id.trip_offer_user_name)
        TextView userName;
        @BindView(R.id.trip_offer_user_location)
        TextView userLocation;
        @BindView(R.id.trip_offer_user_rating)
        RatingBar userRating;
        @BindView(R.id.trip_offer_date)
        TextView date;
        @BindView(R.id.trip_offer_send_button)
        View sendButton;
        @BindView(R.id.trip_offer_already_sent_label)
        TextView alreadySent;

        public TripOffersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static TripOffersViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trip_offer, parent, false);
            return new TripOffersViewHolder(view);
        }
    }
}
