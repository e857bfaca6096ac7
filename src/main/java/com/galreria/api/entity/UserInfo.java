/*
 * Groups a user's billing details with bank account details; Lombok generates accessors, equality
 * and all-argument constructors whose parameters follow field declaration order.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
@Getter
public class UserInfo {
    /**
     * The nested all-argument constructors each take six strings, so reordering fields silently
     * swaps the values callers pass.
     */
    BillingInfo billingInfo;
    BankAccount bankAccount;

    @Data
    @AllArgsConstructor
    @Getter
    public static class BillingInfo {
        String name;
        String address;
        String address2;
        String countryCode;
        String city;
        String postalCode;
    }

    @Data
    @AllArgsConstructor
    @Getter
    public static class BankAccount {
        String accountName;
        String accountNumber;
        String country;
        String name;
        String address;
        String swift;
    }
}
