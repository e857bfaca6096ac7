/*
 * Request body carrying a single email string, fixed at construction.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PostEmailParams {

    String email;
}
