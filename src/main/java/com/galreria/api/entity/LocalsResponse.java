/*
 * Gson-mapped page of locals, where the list arrives under the JSON key "guides"; hasMore is
 * non-null while step, count and hasTripToCurrentLocation may be absent.
 */
package com.galreria.api.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class LocalsResponse {

    @SerializedName("guides")
    List<Local> locals;

    @NonNull
    Boolean hasMore;

    @Nullable
    String step;

    @Nullable
    Long count;

    @Nullable
    Boolean hasTripToCurrentLocation;

}
