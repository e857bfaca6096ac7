/*
 * Error codes that Gson maps from hyphenated JSON strings through @SerializedName.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum CreateUserResponseError {
    @SerializedName("invalid-post-data")
    INVALID_POST_DATA,
    @SerializedName("email-exists")
    EMAIL_EXIST
}
