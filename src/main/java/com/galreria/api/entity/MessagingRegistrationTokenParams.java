/*
 * Request parameters wrapping a single messaging registration token string.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MessagingRegistrationTokenParams {
    public String token;
}
