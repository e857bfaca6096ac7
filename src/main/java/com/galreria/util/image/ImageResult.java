/*
 * Immutable success flag and image path; the providers leave the path null when capture is
 * cancelled.
 */
package com.galreria.util.image;

@lombok.Value
public class ImageResult {
    private boolean isSuccess;
    private String path;
}
