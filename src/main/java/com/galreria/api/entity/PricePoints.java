/*
 * Serializable price points for one, three and twelve month terms, read from JSON keys that start
 * with digits, plus two currency fields.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class PricePoints implements Serializable {
    @SerializedName("1month")
    PricePoint month1;
    @SerializedName("3month")
    PricePoint month3;
    @SerializedName("12month")
    PricePoint month12;
    String currency;
    String currencyDefault;

}
