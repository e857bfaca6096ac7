/*
 * Mutable response that returns the about-me text wrapped in a ValueHolder, with Lombok accessors.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class SettingsAboutMeResponse {
    ValueHolder<String> aboutMe;
}
