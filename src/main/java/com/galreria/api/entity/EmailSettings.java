/*
 * Holds an email value with its verified and password-set flags.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class EmailSettings {
    String value;
    boolean verified;
    boolean hasPassword;
}
