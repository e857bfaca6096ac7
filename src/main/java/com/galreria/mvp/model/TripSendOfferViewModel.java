/*
 * Immutable display data for the offer-sending screen, built in one step from the offer, its user
 * and the offer texts. Lombok makes the fields private and final and adds getters and a builder.
 */
package com.galreria.mvp.model;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.galreria.R;
import com.galreria.api.entity.OfferTexts;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.TripOffer;
import com.galreria.api.entity.User;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.providers.ResourceProvider;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TripSendOfferViewModel {

    Photo photo;
    String name;
    String location;
    float rating;
    String dateRange;
    SpannableStringBuilder numberOfPeople;
    String offerMessage;

    /**
     * Photo, name, rating and location come from the offer's user, with an empty location string
     * when the user has none. The people count is a plain label, a space, then the offer's
     * number-of-people label in bold dark text.
     */
    public static TripSendOfferViewModel from(ResourceProvider res, TripOffer offer, User offeredUser, OfferTexts offerTexts) {
        return TripSendOfferViewModel
            .builder()
            .photo(offer.getUser().getProfilePhoto())
            .name(offer.getUser().getName())
            .location(offer.getUser().getLocation() != null ? offer.getUser().getLocation().getFullName() : "")
            .rating(offer.getUser().getAvgRating())
            .offerMessage(offerTexts.getMessage())
            .dateRange(offer.getDateRange())
            .numberOfPeople(
                new AdvancedSpannableStringBuilder()
                    .append(res.getString(R.string.trip_offer_send_number_of_people))
                    .append(" ")
                    .append(
                        res.getString(offer.getNumberOfPeople().getLabel()),
                        new ForegroundColorSpan(res.getColor(R.color.text_black_87)),
                        new StyleSpan(Typeface.BOLD)
                    )
            )
            .build();
    }
}
