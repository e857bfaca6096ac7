/*
 * Response that returns shortDescription wrapped in a ValueHolder, with Lombok getters and
 * setters.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class SettingsMottoResponse {
    ValueHolder<String> shortDescription;
}
