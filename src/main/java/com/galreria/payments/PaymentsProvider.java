/*
 * Entry points for paying for a membership or a booking.
 */
package com.galreria.payments;

public interface PaymentsProvider {
    void buyMembership(MembershipPayment membershipPayment);
    void buyBooking(BookingPayment bookingPayment);
}
