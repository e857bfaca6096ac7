/*
 * Request body for the name, with Lombok accessors and an all-args constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SettingsNameParams {
    String name;
}
