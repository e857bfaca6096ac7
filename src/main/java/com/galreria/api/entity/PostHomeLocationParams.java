/*
 * Request body carrying one place id, set through its constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class PostHomeLocationParams {

    String placeId;

}
