/*
 * Sign-up values for a new user, set once by the four-argument constructor, with no getters or
 * setters.
 */
package com.galreria.api.entity;

public class CreateUserParams {
    String email;
    String password;
    String name;
    String currency;

    public CreateUserParams(String email, String password, String name, String currency) {
        this.email = email;
        this.password = password;
        this.name = name;
        this.currency = currency;
    }
}
