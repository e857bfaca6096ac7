/*
 * Response pairing an EmailUpdateError with EmailSettings, with Lombok-generated accessors.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class PostEmailResponse {

    EmailUpdateError error;
    EmailSettings email;
}
