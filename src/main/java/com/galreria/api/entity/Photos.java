/*
 * Read-only view exposing a photo's path, width, height and angle.
 */
package com.galreria.api.entity;

public interface Photos {
    String getPath();

    int getWidth();

    int getHeight();

    int getAngle();
}
