/*
 * Contract for getting an image from the camera or the gallery as a stream.
 */
package com.galreria.util.image;

import rx.Observable;

public interface AndroidImageProvider {
    Observable<ImageResult> takeImageFromCamera();
    Observable<ImageResult> takeImageFromGallery();
}
