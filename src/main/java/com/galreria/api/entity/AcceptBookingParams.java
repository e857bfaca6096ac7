/*
 * Request body for accepting a booking, holding only the message action type.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class AcceptBookingParams {
    MessageAction type;
}
