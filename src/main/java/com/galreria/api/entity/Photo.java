/*
 * Serializable photo record with edit parameters and a main flag, from which getMainPhoto picks
 * the cover photo of a list.
 */
package com.galreria.api.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class Photo implements Photos, Serializable {
    Long id;
    String path;
    int width;
    int height;
    int angle;
    Crop crop;
    int brightness;
    int contrast;
    boolean main;

    /**
     * Returns the photo marked as main, or the first photo when none is marked.
     */
    public static Photo getMainPhoto(@Nullable List<Photo> list) {
        if (list == null) {
            return null;
        }
        // Skips null entries, and when several photos are flagged main, the first one wins.
        for (Photo photo : list) {
            if (photo != null && photo.isMain()) {
                return photo;
            }
        }
        // When no photo is flagged, this returns index 0 even if that entry is null, while an
        // empty list returns null.
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
