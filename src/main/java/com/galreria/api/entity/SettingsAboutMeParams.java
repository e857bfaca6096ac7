/*
 * Request body that carries the about-me text, which is set only through the all-args constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SettingsAboutMeParams {
    String aboutMe;
}
