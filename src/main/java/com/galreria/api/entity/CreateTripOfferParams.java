/*
 * Values for a trip offer, all set by the one constructor; date is a plain string, and tripId, a
 * boxed Long, may be null.
 */
package com.galreria.api.entity;

public class CreateTripOfferParams {
	String date;
	int hours;
	MeetingTime meetingTime;
	String message;
	Long tripId;

	public CreateTripOfferParams(String date, int hours, MeetingTime meetingTime, String message, Long tripId) {
		this.date = date;
		this.hours = hours;
		this.meetingTime = meetingTime;
		this.message = message;
		this.tripId = tripId;
	}
}
