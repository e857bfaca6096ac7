/*
 * Wraps a single code string, with Lombok-generated accessors and constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

@Data
@AllArgsConstructor
@Getter
public class VerifyPhoneNumberParams {
    String code;
}
