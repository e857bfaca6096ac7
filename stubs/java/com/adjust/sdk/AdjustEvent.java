// Stand-in for Adjust (com.adjust.sdk): an event token with an optional revenue.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    /**
     * Revenue and currency are stored as given, while the Adjust SDK first checks them and keeps
     * neither when the check fails.
     */
    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{" + eventToken + (revenue != null ? ", " + revenue + " " + currency : "") + "}";
    }
}
