/*
 * Immutable rating and content pair; @Value makes both fields private final with getters.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class CreateFeedbackParams {
    int rating;
    String content;
}
