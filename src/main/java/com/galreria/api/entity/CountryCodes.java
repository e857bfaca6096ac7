/*
 * Wraps a list of CountryCode entries in one public field.
 */
package com.galreria.api.entity;

import java.util.List;

public class CountryCodes {
	public List<CountryCode> countryCodes;
}
