/*
 * Holds an immutable error payload, and @Data generates a constructor that takes the final error
 * code.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public final class ErrorResponse {

    private final ApiErrorCode error;

}
