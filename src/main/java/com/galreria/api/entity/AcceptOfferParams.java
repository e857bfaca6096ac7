/*
 * Request body for accepting an offer, holding a single message string.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class AcceptOfferParams {
    String message;
}
