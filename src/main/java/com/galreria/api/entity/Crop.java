/*
 * Lombok @Data gives accessors and value equality over the four corner coordinates.
 */
package com.galreria.api.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * Crop rectangle of a photo, given by its two corners (x1, y1) and (x2, y2). Serializable because
 * Photo is.
 */
@Data
public class Crop implements Serializable {
    int x1;
    int y1;
    int x2;
    int y2;
}
