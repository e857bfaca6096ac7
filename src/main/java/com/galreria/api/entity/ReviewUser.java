/*
 * User details attached to a review: id, profile photo and name.
 */
package com.galreria.api.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ReviewUser {
    long userId;
    Photo profilePhoto;
    String name;
}
