/*
 * Maps the hyphenated error codes of authentication responses to enum constants through Gson's
 * serialized names.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum AuthResponseError {
    @SerializedName("invalid-post-data")
    INVALID_POST_DATA,
    @SerializedName("incorrect-email-or-password")
    INCORRECT_EMAIL_OR_PASSWORD,
    @SerializedName("email-not-confirmed")
    EMAIL_NOT_CONFIRMED;
}
