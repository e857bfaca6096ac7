/*
 * The Lombok-generated constructor takes email, then password, in field order.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

/**
 * Request body of the e-mail login.
 */
@AllArgsConstructor
public class ProfileLoginRequest {
    String email;
    String password;
}
