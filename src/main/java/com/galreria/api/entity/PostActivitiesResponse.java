/*
 * Response holding the activities list wrapped in a ValueHolder, with generated accessors.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class PostActivitiesResponse {
    ValueHolder<List<String>> activities;
}
