/*
 * Result of creating a user: userId is read from the JSON key "id", and error carries an enum
 * code.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CreateUserResponse {
    public static final String ERROR_EMAIL_EXISTS = "email-exists";
    String email;
    @SerializedName("id")
    Long userId;
    CreateUserResponseError error;
}
