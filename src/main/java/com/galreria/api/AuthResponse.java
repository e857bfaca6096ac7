/*
 * A plain Gson target for the login answer; Lombok @Data adds getters, setters, equals, hashCode
 * and toString for its four fields.
 */
package com.galreria.api;

import com.galreria.api.entity.AuthResponseError;

import lombok.Data;

/**
 * Answer of the Facebook and e-mail logins. A successful login carries token and userId; a failed
 * one carries error, and userId stays null.
 */
@Data
public class AuthResponse {
    String token;
    Long userId;
    AuthenticationStatus status;
    AuthResponseError error;
}
