/*
 * Holds on/off flags for three notification categories within a single delivery channel.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class NotificationCategorySettings {

    boolean bookingMessage;
    boolean tripOffer;
    boolean offer;

    /**
     * Returns false only when all three flags are off.
     */
    public boolean isAnyEnabled() {
        return bookingMessage || tripOffer || offer;
    }
}
