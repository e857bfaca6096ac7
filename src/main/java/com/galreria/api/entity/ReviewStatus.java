/*
 * Two statuses; lacking @SerializedName, Gson reads and writes these lowercase names.
 */
package com.galreria.api.entity;

public enum ReviewStatus {
    booker,
    guide
}
