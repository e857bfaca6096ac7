/*
 * Holds the data needed to pay for a booking by card: booking id, price, city, date and hour
 * count. All fields are final and set once in the constructor. The class is Serializable, and
 * NewCardActivity passes it to the card screen through the Intent extras. equals and hashCode
 * cover all five fields, and two null fields count as equal.
 */
package com.galreria.payments;

import com.galreria.api.entity.PriceInfo;

import java.io.Serializable;

final public class BookingPayment implements Serializable {
    private final String bookingId;
    private final PriceInfo priceInfo;
    private final String city;
    private final String date;
    /**
     * Sent as the hours value of the booking payment request built in NewCardBookingPresenter.
     */
    private final int hours;

    public BookingPayment(String bookingId, PriceInfo priceInfo, String city, String date, int hours) {
        this.bookingId = bookingId;
        this.priceInfo = priceInfo;
        this.city = city;
        this.date = date;
        this.hours = hours;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BookingPayment)) return false;
        final BookingPayment other = (BookingPayment) o;
        final Object this$bookingId = this.getBookingId();
        final Object other$bookingId = other.getBookingId();
        // A null on both sides counts as a match. A null on one side only is a mismatch, and
        // equals is called on the non-null side.
        if (this$bookingId == null ? other$bookingId != null : !this$bookingId.equals(other$bookingId)) return false;
        final Object this$priceInfo = this.getPriceInfo();
        final Object other$priceInfo = other.getPriceInfo();
        if (this$priceInfo == null ? other$priceInfo != null : !this$priceInfo.equals(other$priceInfo)) return false;
        final Object this$city = this.getCity();
        final Object other$city = other.getCity();
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        // Hours is a primitive, so it is compared with != instead of equals.
        if (this.getHours() != other.getHours()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 + fieldHash, with a null field counting as 43.
        // For example, all-null fields with hours 0 give ((((1*59+43)*59+43)*59+43)*59+43)*59+0 =
        // 1244954339.
        final int PRIME = 59;
        int result = 1;
        final Object $bookingId = this.getBookingId();
        result = result * PRIME + ($bookingId == null ? 43 : $bookingId.hashCode());
        final Object $priceInfo = this.getPriceInfo();
        result = result * PRIME + ($priceInfo == null ? 43 : $priceInfo.hashCode());
        final Object $city = this.getCity();
        result = result * PRIME + ($city == null ? 43 : $city.hashCode());
        final Object $date = this.getDate();
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        result = result * PRIME + this.getHours();
        return result;
    }

    public String toString() { return "BookingPayment(bookingId=" + this.getBookingId() + ", priceInfo=" + this.getPriceInfo() + ", city=" + this.getCity() + ", date=" + this.getDate() + ", hours=" + this.getHours() + ")"; }

    public String getBookingId() {
        return this.bookingId;
    }

    public PriceInfo getPriceInfo() {
        return this.priceInfo;
    }

    public String getCity() {
        return this.city;
    }

    public String getDate() {
        return this.date;
    }

    public int getHours() {
        return this.hours;
    }
}
