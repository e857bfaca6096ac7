/*
 * Event holding one currency string; @Data generates its constructor, getter, equals and hashCode.
 */
package com.galreria.event;

import lombok.Data;

@Data
public class CurrencyPreferenceChangedEvent {
    private final String currency;
}
