/*
 * Request body carrying one verification code string, fixed at construction.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PostEmailVerificationParams {

    String code;

}
