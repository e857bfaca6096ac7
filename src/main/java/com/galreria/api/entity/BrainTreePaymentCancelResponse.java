/*
 * Carries a nullable success flag from a payment cancel response, with Lombok accessors and a
 * builder.
 */
package com.galreria.api.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrainTreePaymentCancelResponse
{
    Boolean success;
}
