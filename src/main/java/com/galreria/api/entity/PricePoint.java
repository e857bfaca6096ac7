/*
 * Immutable serializable pair of a price and an integer discount, set through the explicit
 * constructor.
 */
package com.galreria.api.entity;

import java.io.Serializable;

import lombok.Value;

@Value
public class PricePoint implements Serializable {
    private double price;
    private int discount;

    public PricePoint(double price, int discount) {
        this.price = price;
        this.discount = discount;
    }
}
