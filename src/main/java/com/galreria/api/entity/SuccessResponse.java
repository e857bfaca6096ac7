/*
 * Response with one primitive success flag, which stays false when it is never set.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class SuccessResponse {
    boolean success;
}
