/*
 * Serializable price holder with currency and symbol, offering formatted totals, an hourly total
 * and a free check, with amount used as the full price when none is set.
 */
package com.galreria.api.entity;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PriceInfo implements Serializable {

    private Double price;
    private Double fullPrice;
    private Double amount;
    private String currency;
    private String symbol;
    private boolean isFree;

    public PriceInfo(Double fullPrice, String currency) {
        this.currency = currency;
        this.fullPrice = fullPrice;
    }

    public PriceInfo(Double fullPrice, String currency, String symbol) {
        this(fullPrice, currency);
        this.symbol = symbol;
    }

    public Double getFullPrice() {
        // Falls back to amount when fullPrice is null.
        return fullPrice != null ? fullPrice : amount;
    }

    public String getFullPriceFormatted() {
        // The pattern ##.## drops trailing zeros and keeps up to two decimals: 3.0 gives 3, 7.456
        // gives 7.46.
        return new DecimalFormat("##.##").format(getFullPrice());
    }

    public String getPriceForHoursFormatted(int hrs) {
        // Multiplies the hourly price by hrs, so 3 hours at 2.5 gives 7.5.
        return new DecimalFormat("##.##").format(hrs * price.doubleValue());
    }

    public String getCurrency() {
        return currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isFree() {
        // Free when flagged, or when the full price is zero or negative.
        return this.isFree || getFullPrice() <= 0;
    }

    public Double getPrice() {
        return price;
    }

    @Override
    public String toString() {
    return currency + getFullPrice();
    }
}
