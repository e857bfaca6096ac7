/*
 * Lists the user's trips in a RecyclerView. Each row shows a cover photo, the location, a date
 * label, a number-of-people line, the avatars of users who sent offers and a delete control. The
 * presenter passed to the constructor is reached only through two shared click listeners, which
 * read ids that onBindViewHolder and bindOffers store as view tags. setTrips replaces the list and
 * redraws every row.
 */
package com.galreria.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galreria.R;
import com.galreria.api.entity.Location;
import com.galreria.api.entity.Trip;
import com.galreria.api.entity.ReviewUser;
import com.galreria.mvp.presenter.TabTripPresenter;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.TripsViewHolder> {

    /**
     * Filled only by setTrips. Positions passed to onBindViewHolder index into it directly.
     */
    private final List<Trip> trips = new ArrayList<>();
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener profileClickListener;

    public TripsAdapter(TabTripPresenter presenter) {
        // Created once and shared by all rows. Both listeners rely on the trip id and user id tags
        // being Longs.
        this.deleteClickListener = (View view) -> {
            Long tripId = (Long) view.getTag(R.id.trip_id);
            presenter.onDeleteTripClicked(tripId);
        };
        this.profileClickListener = (View view) -> {
            Long profileId = (Long) view.getTag(R.id.user_id);
            presenter.onProfileClicked(profileId);
        };
    }

    @Override
    public TripsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TripsViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(TripsViewHolder viewHolder, int i) {
        Trip trip = trips.get(i);
        Resources resources = viewHolder.itemView.getResources();

        int serverImgSize = resources.getDimensionPixelSize(R.dimen.trip_image_height);
        PhotoUtils.getInstance().loadPhoto(trip.getCoverImg(), viewHolder.imageView, 0, serverImgSize);

        Location location = trip.getLocation();
        viewHolder.tripLocation.setText(location!=null?location.getFullName():"");

        // Prepare date range string
        if (trip.isAuto()) { // Auto trip
            // If trip is over, show "Trip is over", show "Currently visiting" otherwise
            if (trip.isExpired()) {
                viewHolder.dateRange.setText(resources.getString(R.string.trip_date_label_trip_is_over));
            } else {
                viewHolder.dateRange.setText(resources.getString(R.string.trip_date_label_currently_visiting));
            }
            // Puts the auto-trip icon on the left of the location text. The regular branch removes
            // it, so a recycled row never keeps the icon.
            viewHolder.tripLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_trip,0,0,0);
        } else { // Regular trip
            viewHolder.dateRange.setText(trip.getDateRange());
            viewHolder.tripLocation.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }

        // getLabel supplies a string resource id, which getNumberOfPeopleBuilder resolves and
        // styles.
        viewHolder.numberOfPeople.setText(getNumberOfPeopleBuilder(resources, trip.getNumberOfPeople().getLabel()));

        // A null or empty offer list hides the whole offer section. Otherwise the avatars are
        // rebuilt from scratch.
        if (trip.getReceivedOffersList() == null || trip.getReceivedOffersList().size() == 0) {
            viewHolder.offersContainer.setVisibility(View.GONE);
        } else {
            viewHolder.offersContainer.setVisibility(View.VISIBLE);
            bindOffers(viewHolder.offers, trip.getReceivedOffersList());
        }

        // The delete control and the row both carry the trip id under R.id.trip_id, but only the
        // delete control gets a listener here.
        viewHolder.delete.setTag(R.id.trip_id, trip.getId());
        viewHolder.itemView.setTag(R.id.trip_id, trip.getId());
        viewHolder.delete.setOnClickListener(deleteClickListener);
    }

    /**
     * Rebuilds the avatar strip. removeAllViews drops avatars from an earlier binding, then one
     * ImageView per offering user is added, tagged with that user's id and sharing
     * profileClickListener. With three users and a 40px dimension, the strip ends with three 40x40
     * views.
     */
    private void bindOffers(ViewGroup offers, List<ReviewUser> receivedOffers) {
        Context context = offers.getContext();
        int size = context.getResources().getDimensionPixelSize(R.dimen.trip_offers_avatar);
        offers.removeAllViews();

        // One LayoutParams object is shared by every avatar, so all of them get the same square
        // size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        for (ReviewUser userLite : receivedOffers) {
            ImageView offerAvatar = new ImageView(context);
            offerAvatar.setLayoutParams(layoutParams);
            offerAvatar.setOnClickListener(profileClickListener);
            offerAvatar.setTag(R.id.user_id, userLite.getUserId());
            offers.addView(offerAvatar);
            // The view is added to the strip before its photo is requested, and the same size is
            // used for both width and height.
            PhotoUtils.getInstance().loadAvatar(userLite.getProfilePhoto(), offerAvatar, size, size);
        }
    }

    /**
     * Produces the R.string.trip_number_of_people text, then a space, then the text of
     * numberOfPeopleLabelResId in bold and in the R.color.text_black_87 colour. Only that last
     * part carries the spans. The parameter must be a string resource id.
     */
    public SpannableStringBuilder getNumberOfPeopleBuilder(Resources resources, @StringRes int numberOfPeopleLabelResId){
        AdvancedSpannableStringBuilder builder = new AdvancedSpannableStringBuilder();
        builder
                .append(resources.getString(R.string.trip_number_of_people))
                .append(" ")
                .append(resources.getString(numberOfPeopleLabelResId),
                        new ForegroundColorSpan(resources.getColor(R.color.text_black_87)),
                        new StyleSpan(Typeface.BOLD));
        return builder;
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public void setTrips(List<Trip> trips) {
        // Clears the list and copies the given trips. The caller's list is not kept.
        this.trips.clear();
        this.trips.addAll(trips);
        notifyDataSetChanged();
    }

    static class TripsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.trip_image)
        ImageView imageView;
        @BindView(R.id.trip_location)
        TextView tripLocation;
        @BindView(R.id.trip_date_range)
        TextView dateRange;
        @BindView(R.id.trip_delete)
        View delete;
        @BindView(R.id.trip_received_offers_container)
        View offersContainer;
        @BindView(R.id.trip_received_offers)
        ViewGroup offers;
        @BindView(R.id.trip_number_of_people)
        TextView numberOfPeople;

        public TripsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public static TripsViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_trip, parent, false);
            return new TripsViewHolder(view);
        }
    }
}
