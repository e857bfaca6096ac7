/*
 * Payment or payout history entry, with lombok generating accessors for every field.
 */
package com.galreria.api.entity;

import java.util.Date;

import lombok.Data;

@Data
public class AccountHistoryEvent {
    EventType type;
    long date;
    double amount;
    String currency;
    ReviewUser user;
    double rate;
    PriceInfo original;
    String account;
    String accountType;
    double payoutFee;


    public enum EventType {
        payment, payout
    }

    // date is in seconds
    public Date getDateConverted() {
        // Widens seconds to the milliseconds Date expects, e.g. 1500 gives 1500000.
        return new Date(date * 1000L);
    }

}
