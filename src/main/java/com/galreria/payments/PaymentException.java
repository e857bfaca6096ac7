/*
 * Throwable carrying a payment result code and response message, with Lombok-generated getters and
 * field-based equality.
 */
package com.galreria.payments;

import com.galreria.api.entity.PaymentResultCode;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class PaymentException extends Throwable {
    private PaymentResultCode resultCode;
    private String responseMessage;
}
