/*
 * Response to a created booking; Gson fills the booking field from the JSON key "data", alongside
 * price info.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CreateBookingResponse {
    long id;
    long sender;
    Object content;
    long sentAt;
    @SerializedName("data")
    Booking booking;
    MessageShort responseMessage;
    PriceInfo guidePriceInfo;
}
