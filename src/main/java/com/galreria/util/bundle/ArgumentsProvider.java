/*
 * Declares typed put and get pairs for a fixed set of named values, from ids and payment objects
 * to photo lists and dialog texts, so callers store and read each value by method rather than by
 * key.
 */
package com.galreria.util.bundle;

import android.os.Bundle;

import com.galreria.api.entity.Filter;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.PricePoints;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.api.entity.TripOffer;
import com.galreria.payments.BookingPayment;
import com.galreria.payments.MembershipPayment;

import java.util.List;

public interface ArgumentsProvider {
    long getConversationId();

    void putConversationId(long conversationId);

    Filter getFilter();

    void putFilter(Filter filter);

    MembershipPayment getMembershipPayment();

    void putMembershipPayment(MembershipPayment membershipPayment);

    BookingPayment getBookingPayment();

    void putBookingPayment(BookingPayment bookingPayment);

    int getTab();

    void putTab(int tab);

    PricePoints getPricePoints();

    void putPricePoints(PricePoints pricePoints);

    /**
     * Ids here are a boxed Long, while getConversationId uses a primitive long.
     */
    Long getRevieweeId();

    void putRevieweeId(Long revieweeId);

    Long getLocalId();

    void putLocalId(Long localId);

    String getPhotoUrl();

    void putPhotoUrl(String photoUrl);

    ReviewStatus getReviewStatus();

    void putReviewStatus(ReviewStatus reviewStatus);

    List<Photo> getPhotos();

    void putPhotos(List<Photo> photos);

    void putPosition(int position);

    int getPosition();

    TripOffer getTripOffer();

    void putTripOffer(TripOffer tripOffer);

    void putTitle(String title);

    String getTitle();

    void putMessage(String message);

    String getMessage();

    void putHint(String hint);

    String getHint();

    void putCurrentValue(String currentValue);

    String getCurrentValue();

    /**
     * Exposes the Bundle that holds every value stored through the put methods.
     */
    Bundle getBundle();
}
