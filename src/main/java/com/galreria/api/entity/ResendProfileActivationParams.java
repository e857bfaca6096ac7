/*
 * Parameter object carrying one user id.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public class ResendProfileActivationParams {
    /**
     * Gson serializes this field as the key id.
     */
    @SerializedName("id")
    long userId;

    public ResendProfileActivationParams(long userId) {
        this.userId = userId;
    }
}
