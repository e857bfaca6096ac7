/*
 * Immutable pair of a membership and its payment result, with private final fields made by @Value.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class BuyMembershipResponse {
    Membership membership;
    PaymentResult result;
}
