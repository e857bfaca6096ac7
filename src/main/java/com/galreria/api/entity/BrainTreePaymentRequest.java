/*
 * Groups a payment nonce, a duration and a price, all set through Lombok's all-args constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class BrainTreePaymentRequest {
    String nonce;
    Duration duration;
    Double price;
}
