/*
 * Lists email update errors, with Gson reading "email-exists" into EMAIL_EXISTS.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum EmailUpdateError {
    @SerializedName("email-exists")
    EMAIL_EXISTS
}
