/*
 * Groups the account data shown together on a dashboard: user info, history, balance, account,
 * metadata and supported countries.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class Dashboard {

    @Data
    public class Balance {
        double available;
        double pending;
        String currency;
    }

    UserInfo userInfo;

    List<AccountHistoryEvent> history;

    Balance balance;

    String account;

    @Deprecated
    UserInfo.BillingInfo billingInfo;

    MetaData metaData;

    List<String> supportedCountries;
}
