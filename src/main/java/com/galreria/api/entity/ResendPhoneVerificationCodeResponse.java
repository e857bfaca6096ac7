/*
 * Holds a single success flag; Lombok @Data supplies its accessors.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class ResendPhoneVerificationCodeResponse {
    boolean success;
}
