/*
 * Immutable upload result implementing Photos: path, size, angle, crop, main flag and social data,
 * all set by one constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.ToString;
import lombok.Value;

@AllArgsConstructor
@Value
@ToString
public class UploadPhotoResponse implements Photos {
    Integer id;
    String path;
    int width;
    int height;
    int angle;
    Crop crop;
    boolean main;
    PhotoSocial social;
}
