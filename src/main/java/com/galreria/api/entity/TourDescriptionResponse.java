/*
 * Response that returns the tour description wrapped in a ValueHolder, with Lombok accessors.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class TourDescriptionResponse {
    ValueHolder<String> tourDescription;
}
