/*
 * Trip request values built through the Lombok builder, with both dates kept as plain strings.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Builder;

@Builder
public class CreateTripParams {
	NumberOfPeople numberOfPeople;
	String date;
	String dateTo;
	String placeId;
	List<PreferredSex> preferredSexList;
}
