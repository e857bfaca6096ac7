/*
 * Keeps a fixed table of per-currency parameters keyed by currency code, accessed through a lazily
 * created singleton. Both lookups scan the table and compare codes without regard to case. When a
 * code is missing, getCurrencySymbol returns the code itself and maxSearchValue returns 0.
 * Lombok's @Data supplies the getters that the lookups use.
 */
package com.galreria.util;

import androidx.annotation.NonNull;

import lombok.Data;

public class CurrencyUtils {

    private static CurrencyUtils instance;

    public static CurrencyUtils getInstance() {
        if (instance == null) {
            instance = new CurrencyUtils();
        }

        return instance;
    }

    /**
     * The codes in this table are unique, so the scan order does not change any result. Several
     * entries share the same symbol string, so a symbol alone does not identify a currency.
     */
    CurrencyParams[] currencies = new CurrencyParams[]{
            new CurrencyParams("AED", "\u062F\u002E\u0625", 300, 360, 3),
            new CurrencyParams("AUD", "\u0024", 100, 120, 2),
            new CurrencyParams("CAD", "\u0024", 100, 120, 2),
            new CurrencyParams("CHF", "\u0043", 80, 100, 2),
            new CurrencyParams("CNY", "\u00A5", 500, 600, 3),
            new CurrencyParams("DKK", "\u006B\u0072", 500, 600, 3),
            new CurrencyParams("EUR", "\u20AC", 90, 110, 2),
            new CurrencyParams("GBP", "\u00A3", 60, 80, 2),
            new CurrencyParams("HKD", "\u0024", 600, 750, 3),
            new CurrencyParams("IDR", "\u0052\u0070", 1000000, 1200000, 6),
            new CurrencyParams("ILS", "\u20AA", 300, 360, 3),
            new CurrencyParams("INR", "\u20B9", 5000, 6000, 4),
            new CurrencyParams("JPY", "\u00A5", 9000, 11000, 4),
            new CurrencyParams("MXN", "\u0024", 1400, 1700, 3),
            new CurrencyParams("NOK", "\u006B\u0072", 700, 850, 3),
            new CurrencyParams("NZD", "\u0024", 120, 150, 2),
            new CurrencyParams("RUB", "\u20BD", 5300, 6500, 4),
            new CurrencyParams("SAR", "\uFDFC", 300, 360, 3),
            new CurrencyParams("SEK", "\u006B\u0072", 650, 800, 3),
            new CurrencyParams("SGD", "\u0024", 100, 120, 2),
            new CurrencyParams("TRY", "\u20BA", 200, 250, 3),
            new CurrencyParams("TWD", "\u004E\u0054\u0024", 2500, 3000, 4),
            new CurrencyParams("USD", "\u0024", 80, 100, 2),
            new CurrencyParams("THB", "\u0E3F", 3400, 4150, 4),
            new CurrencyParams("ZAR", "\u0052", 1200, 1500, 3)
    };

    @NonNull
    public String getCurrencySymbol(@NonNull String currencyCode) {
        for (CurrencyParams currencyParams : currencies) {
            // For example, getCurrencySymbol("usd") matches the "USD" entry, while an unknown
            // "XYZ" returns "XYZ".
            if (currencyParams.getCode().equalsIgnoreCase(currencyCode)) {
                return currencyParams.getSymbol();
            }
        }

        // Symbol not found, fall back to the currency code
        return currencyCode;
    }

    @NonNull
    public int maxSearchValue(@NonNull String currencyCode) {
        for (CurrencyParams currencyParams : currencies) {
            if (currencyParams.getCode().equalsIgnoreCase(currencyCode)) {
                // For example, maxSearchValue("jpy") returns 11000.
                return currencyParams.getMaxSearchValue();
            }
        }
        // No entry in the table has 0, so a 0 result means the code was not found.
        return 0;
    }

    /**
     * Data Class - holding relevant params for each currency
     */
    @Data
    public static class CurrencyParams {
        String code;
        String symbol;
        int maxValue;
        int maxSearchValue;
        int maxLength;

        public CurrencyParams(String code, String symbol, int maxValue, int maxSearchValue, int maxLength) {
            this.code = code;
            this.symbol = symbol;
            this.maxValue = maxValue;
            this.maxSearchValue = maxSearchValue;
            this.maxLength = maxLength;
        }
    }
}
