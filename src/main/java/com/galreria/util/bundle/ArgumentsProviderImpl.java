/*
 * Implements ArgumentsProvider over a single Bundle, either one passed in or a fresh one, so every
 * put writes straight into it and getBundle returns that same object. Primitive values use the
 * Bundle's typed slots, Serializable entities are stored as Serializable, and the Filter and photo
 * list are turned into JSON strings with the shared Gson instance and parsed back on read. A value
 * must be read by the method that wrote it, since each key holds exactly one storage form.
 */
package com.galreria.util.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galreria.MainApplication;
import com.galreria.api.entity.Filter;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.PricePoints;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.api.entity.TripOffer;
import com.galreria.payments.BookingPayment;
import com.galreria.payments.MembershipPayment;

import java.io.Serializable;
import java.util.List;

public class ArgumentsProviderImpl implements ArgumentsProvider {
    /**
     * Each constant names one Bundle entry; keys must stay distinct, since a put under a repeated
     * key replaces the earlier value whatever its type.
     */
    private final static String CONVERSATION_ID = "conversation_id";
    private final static String FILTERS = "filters";
    private final static String MEMBERSHIP_PAYMENT = "membership_payment";
    private final static String BOOKING_PAYMENT = "booking_payment";
    private final static String TAB = "tab";
    private final static String PRICE_POINTS = "price_points";
    private final static String REVIEWEE_ID = "REVIEWEE_ID";
    private final static String LOCAL_ID = "local_id";
    private final static String PHOTO_URL = "photo_url";
    private final static String REVIEW_STATUS = "REVIEW_STATUS";
    private final static String PHOTOS = "photos";
    private final static String POSITION = "position";
    private final static String TRIP_OFFER = "trip_offer";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_HINT = "extra_hint";
    private static final String EXTRA_CURRENT_VALUE = "extra_current_value";

    @NonNull
    private final Bundle bundle;

    /**
     * A null bundle becomes an empty one, so the field is never null; a non-null bundle is
     * wrapped, not copied, so puts change the caller's Bundle.
     */
    public ArgumentsProviderImpl(@Nullable Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public ArgumentsProviderImpl() {
        this.bundle = new Bundle();
    }

    @Override
    public long getConversationId() {
        // Bundle.getLong returns 0 when the key is absent, so a missing conversation id reads as
        // 0.
        return bundle.getLong(CONVERSATION_ID);
    }

    @Override
    public void putConversationId(long conversationId) {
        bundle.putLong(CONVERSATION_ID, conversationId);
    }

    @Override
    public Filter getFilter() {
        // Reads the JSON written by putFilter; with no entry, getString gives null and Gson's
        // fromJson returns null for a null string.
        return MainApplication.gson.fromJson(bundle.getString(FILTERS), Filter.class);
    }

    @Override
    public void putFilter(Filter filters) {
        // Stored as JSON text rather than Serializable, so Gson rebuilds the Filter field by field
        // on read.
        bundle.putString(FILTERS, MainApplication.gson.toJson(filters));
    }

    @Override
    public MembershipPayment getMembershipPayment() {
        final Serializable membershipPayment = bundle.getSerializable(MEMBERSHIP_PAYMENT);

        return membershipPayment == null ? null : (MembershipPayment) membershipPayment;
    }

    @Override
    public void putMembershipPayment(MembershipPayment membershipPayment) {
        bundle.putSerializable(MEMBERSHIP_PAYMENT, membershipPayment);
    }

    @Override
    public BookingPayment getBookingPayment() {
        final Serializable bookingPayment = bundle.getSerializable(BOOKING_PAYMENT);

        return bookingPayment == null ? null : (BookingPayment) bookingPayment;
    }

    @Override
    public void putBookingPayment(BookingPayment bookingPayment) {
        bundle.putSerializable(BOOKING_PAYMENT, bookingPayment);
    }

    @Override
    public int getTab() {
        // Defaults to 0 when no tab was put.
        return bundle.getInt(TAB, 0);
    }

    @Override
    public void putTab(int tab) {
        bundle.putInt(TAB, tab);
    }

    @Override
    public PricePoints getPricePoints() {
        return (PricePoints) bundle.getSerializable(PRICE_POINTS);
    }

    @Override
    public void putPricePoints(PricePoints pricePoints) {
        bundle.putSerializable(PRICE_POINTS, pricePoints);
    }

    @Override
    public Long getRevieweeId() {
        // The primitive 0 from getLong is boxed, so an absent reviewee id comes back as 0L rather
        // than null.
        return bundle.getLong(REVIEWEE_ID);
    }

    @Override
    public void putRevieweeId(Long revieweeId) {
        // Unboxes the argument, so passing null throws NullPointerException.
        bundle.putLong(REVIEWEE_ID, revieweeId);
    }

    @Override
    public Long getLocalId() {
        return bundle.getLong(LOCAL_ID);
    }

    @Override
    public void putLocalId(Long localId) {
        bundle.putLong(LOCAL_ID, localId);
    }

    @Override
    public String getPhotoUrl() {
        return bundle.getString(PHOTO_URL);
    }

    @Override
    public void putPhotoUrl(String photoUrl) {
        bundle.putString(PHOTO_URL, photoUrl);
    }

    @Override
    public ReviewStatus getReviewStatus() {
        return (ReviewStatus) bundle.getSerializable(REVIEW_STATUS);
    }

    @Override
    public void putReviewStatus(ReviewStatus reviewStatus) {
        bundle.putSerializable(REVIEW_STATUS, reviewStatus);
    }

    @Override
    @NonNull
    public Bundle getBundle() {
        // Returns the live backing Bundle, so later puts still show up in it.
        return bundle;
    }

    @Override
    public void putPhotos(List<Photo> photos) {
        // Wraps the list in PhotosHolder so Gson writes an object with a photos field rather than
        // a bare array; getPhotos expects that shape.
        bundle.putString(PHOTOS, MainApplication.gson.toJson(new PhotosHolder(photos)));
    }

    @Override
    public List<Photo> getPhotos() {
        // Parsing into PhotosHolder keeps the Photo element type that a raw List class would lose
        // to erasure; putPhotos must have run first, because a missing entry parses to null before
        // getPhotos is called on it.
        return MainApplication.gson.fromJson(bundle.getString(PHOTOS), PhotosHolder.class).getPhotos();
    }

    @Override
    public void putPosition(int position) {
        bundle.putInt(POSITION, position);
    }

    @Override
    public int getPosition() {
        return bundle.getInt(POSITION);
    }

    @Override
    public void putTripOffer(TripOffer tripOffer) {
        bundle.putSerializable(TRIP_OFFER, tripOffer);
    }

    @Override
    public TripOffer getTripOffer() {
        return (TripOffer) bundle.getSerializable(TRIP_OFFER);
    }

    @Override
    public void putTitle(String title) {
        bundle.putString(EXTRA_TITLE, title);
    }

    @Override
    public String getTitle() {
        return bundle.getString(EXTRA_TITLE);
    }

    @Override
    public void putMessage(String message) {
        bundle.putString(EXTRA_MESSAGE, message);
    }

    @Override
    public String getMessage() {
        return bundle.getString(EXTRA_MESSAGE);
    }

    @Override
    public void putHint(String hint) {
        bundle.putString(EXTRA_HINT, hint);
    }

    @Override
    public String getHint() {
        return bundle.getString(EXTRA_HINT);
    }

    @Override
    public void putCurrentValue(String currentValue) {
        bundle.putString(EXTRA_CURRENT_VALUE, currentValue);
    }

    @Override
    public String getCurrentValue() {
        return bundle.getString(EXTRA_CURRENT_VALUE);
    }
}
