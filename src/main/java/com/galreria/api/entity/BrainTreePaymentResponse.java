/*
 * Carries a nullable flag for whether a payment succeeded, created through the generated builder.
 */
package com.galreria.api.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrainTreePaymentResponse {
    Boolean success;
}
