/*
 * Single-field body holding a currency; @Data adds a getter, a setter, equals and toString.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class CurrencyBody {
	String currency;

	public CurrencyBody(String currency) {
		this.currency = currency;
	}
}
