/*
 * Immutable lombok value pairing a bank account with its billing info.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class AddBankAccountResponse {
    UserInfo.BankAccount bankAccount;
    UserInfo.BillingInfo billingInfo;
}
