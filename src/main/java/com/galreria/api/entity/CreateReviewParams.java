/*
 * Immutable review values: rating, content and a confirmation flag, set by the constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class CreateReviewParams {
    int rating;
    String content;
    boolean confirmationAction;
}
