/*
 * Membership data whose expiry is a Unix time in seconds, compared against and formatted from the
 * device clock.
 */
package com.galreria.api.entity;

import com.galreria.util.DateFormatUtils;

import java.util.Date;

import lombok.Data;

@Data
public class Membership {

    public Long expires;
    public boolean isFree;
    public Double price;
    public PricePoints pricePoints;
    public Object recurring;

    public boolean isActive() {
        // Current millis are divided by 1000 to match seconds, e.g. expires 1000 is active at
        // 999,999 ms (999) but not at 1,000,000 ms; null expires means inactive.
        return expires != null && expires > System.currentTimeMillis()/1000;
    }

    /**
     * Seconds are multiplied back to milliseconds for Date; expires must be non-null here, since
     * unboxing null throws.
     */
    public String getExpireDateFormatted() {
        return DateFormatUtils.formatDate(new Date(expires*1000));
    }

    public String getExpireDateFormattedShort() {
        return DateFormatUtils.formatDateShort(new Date(expires*1000));
    }
}
