/*
 * Request body that carries the tour description text, set only through the constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class TourDescriptionParams {
    String tourDescription;
}
