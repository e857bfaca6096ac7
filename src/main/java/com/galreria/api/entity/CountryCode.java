/*
 * Plain data record for one country: code, name, placeId and dialCode.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class CountryCode {
	String code;
	String name;
	String placeId;
	String dialCode;
}
