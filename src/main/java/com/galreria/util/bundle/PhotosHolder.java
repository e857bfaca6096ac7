/*
 * Gives a photo list a named JSON field so Gson can write it and parse it back with its element
 * type.
 */
package com.galreria.util.bundle;

import com.galreria.api.entity.Photo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@EqualsAndHashCode
@Getter
@ToString
public final class PhotosHolder {
    public final List<Photo> photos;
}
