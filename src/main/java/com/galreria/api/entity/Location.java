/*
 * Immutable, serializable place value, created through Lombok's builder or all-args constructor;
 * only photo is marked nullable.
 */
package com.galreria.api.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class Location implements Serializable {

    @Nullable
    public Photo photo;
    String countryCode;
    String name;
    String placeId;
    String fullName;
}
