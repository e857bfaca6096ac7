/*
 * Immutable review record; Lombok @Value makes fields final and generates getters.
 */
package com.galreria.api.entity;

import lombok.Value;

@Value
public class Review {

    private Long createdAt;
    private String content;
    private ReviewUser user;
    private Long rate;
    private ReviewType type;
}
