/*
 * Bundles booking payment data, and Lombok's constructor takes the six fields in declaration
 * order.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BookingPaymentArguments {
    String bookingId;
    String currency;
    Double fullPrice;
    int hours;
    boolean isForFuturePayments;
    /**
     * Despite the blank line, this annotation applies to adyenEncryptedData and names it
     * adyen-encrypted-data in JSON.
     */
    @SerializedName("adyen-encrypted-data")

    String adyenEncryptedData;
}
