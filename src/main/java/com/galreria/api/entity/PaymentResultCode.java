/*
 * Lists the result codes a payment response can carry, and each constant's JSON name is identical
 * to its Java name.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

public enum PaymentResultCode {
    @SerializedName("RedirectShopper")
    RedirectShopper,
    @SerializedName("Refused")
    Refused,
    @SerializedName("Received")
    Received,
    @SerializedName("Cancelled")
    Cancelled,
    @SerializedName("Authorised")
    Authorised;
}
