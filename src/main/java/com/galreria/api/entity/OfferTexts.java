/*
 * A single-field holder with Lombok-generated accessors and equality.
 */
package com.galreria.api.entity;

import lombok.Data;

/**
 * Default text offered for a new trip offer.
 */
@Data
public class OfferTexts {
    String message;
}
