/*
 * Review sources; Gson maps each constant to a camelCase JSON value through @SerializedName.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum ReviewType {

    @SerializedName("fromFriend")
    FROM_FRIEND,

    @SerializedName("fromVisitor")
    FROM_VISITOR,

    @SerializedName("fromLocal")
    FROM_LOCAL
}
