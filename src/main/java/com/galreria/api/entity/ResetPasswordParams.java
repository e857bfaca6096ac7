/*
 * Parameter object holding the email address given to its constructor.
 */
package com.galreria.api.entity;

public class ResetPasswordParams {
    String email;

    public ResetPasswordParams(String email) {
        this.email = email;

    }
}
