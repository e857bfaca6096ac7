/*
 * Response holding one email string, readable only within its package.
 */
package com.galreria.api.entity;

public class ResendProfileActivationResponse {
    String email;
}
