/*
 * Membership payment arguments, set positionally by Lombok's all-args constructor in field order;
 * the encrypted data serializes under a hyphenated JSON key.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MembershipPaymentArguments {
    String currency;
    Double price;
    Duration duration;
    boolean isForFuturePayments;
    @SerializedName("adyen-encrypted-data")
    String adyenEncryptedData;
}
