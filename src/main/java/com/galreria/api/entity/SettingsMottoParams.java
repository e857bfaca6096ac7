/*
 * Request body that sends the motto as its shortDescription field, set through the constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SettingsMottoParams {
    String shortDescription;
}
