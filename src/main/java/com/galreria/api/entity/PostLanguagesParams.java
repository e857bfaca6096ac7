/*
 * Request body carrying a list of language strings, set at construction.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PostLanguagesParams {
    List<String> languages;

}
