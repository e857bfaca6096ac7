/*
 * Response that returns the name wrapped in a ValueHolder, with Lombok getters and setters.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class SettingsNameResponse {
    ValueHolder<String> name;
}
