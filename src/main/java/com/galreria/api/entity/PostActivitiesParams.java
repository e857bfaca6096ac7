/*
 * Request body carrying a list of activity strings, set at construction.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PostActivitiesParams {
    List<String> activities;

}
