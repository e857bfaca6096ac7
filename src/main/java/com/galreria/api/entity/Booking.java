/*
 * Models a booking between a guest and a guide, which Gson fills from JSON and for which Lombok
 * generates accessors and a builder.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;
import com.galreria.util.DateFormatUtils;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class Booking {
    public enum Status {
        /**
         * Annotated constants read their wire names, so offer_accept becomes offerAccepted and
         * autoDecline becomes autoDeclined; plain ones such as pending match their own names.
         */
        offer, @SerializedName("offer_accept") offerAccepted, @SerializedName("offer_decline") offerDeclined,
        pending, @SerializedName("accept") accepted, @SerializedName("decline") declined, @SerializedName("cancel") cancelled, @SerializedName("expire") expired, confirm,
        @SerializedName("autoDecline") autoDeclined, @SerializedName("pay") paid, review
    }

    /**
     * The JSON field guideId fills localId, and guidePriceInfo fills localPriceInfo in the same
     * way.
     */
    @SerializedName("guideId")
    Long localId;
    String bookingId;
    Status status;
    String date;
    Integer hours;
    PriceInfo guestPriceInfo;
    @SerializedName("guidePriceInfo")
    PriceInfo localPriceInfo;
    Long createdAt;
    MeetingTime meetingTime;
    NumberOfPeople numberOfPeople;
    MessageShort requestMessage;
    MessageShort responseMessage;
    Location location;
    Long price;
    Double fullPrice;
    String currency;
    String placeId;
    String guestEmail;
    String guideEmail;
    PhoneSettings.PhoneFields guidePhone;
    PhoneSettings.PhoneFields guestPhone;

    public String getDateFormatted() {
        return DateFormatUtils.formatDate(date);
    }

    /**
     * True only when the guest's full price is exactly zero; a null guestPriceInfo or full price
     * throws NullPointerException.
     */
    public boolean isLocalFree() {
        return getGuestPriceInfo().getFullPrice().doubleValue() == 0.0;
    }
}
