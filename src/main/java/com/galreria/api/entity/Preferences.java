/*
 * Mutable holder of a currency, a Filter and a long messenger id.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class Preferences {
    String currency;
    Filter filter;
    long fbMessengerId;

}
