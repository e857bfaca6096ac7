/*
 * Settings response wrapping the saved home location in a ValueHolder.
 */
package com.galreria.api;

import com.galreria.api.entity.Location;
import com.galreria.api.entity.ValueHolder;

import lombok.Data;

@Data
public class PostHomeLocationResponse {
	ValueHolder<Location> location;

}
