/*
 * Login type constants, plus a Guava Function that turns a string into the constant with that
 * exact name.
 */
package com.galreria.api.entity;

import com.google.common.base.Function;

import java.io.Serializable;

public enum LoginType implements Serializable {
    fb,
    ig,
    vk;

    /**
     * Returns null instead of throwing on an unknown name, e.g. "fb" gives fb but "FB" gives null;
     * a null input still throws NullPointerException.
     */
    public static Function<String, LoginType> PARSE_LOGIN_TYPE = new Function<String, LoginType>() {
        @Override
        public LoginType apply(String s) {
            try {
                return LoginType.valueOf(s);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    };

}
