/*
 * Contract for picking a single photo from Facebook as one result.
 */
package com.galreria.util.image;

import lt.valaitis.lib.facebook.graph.FbPhoto;

import rx.Single;

public interface FacebookImageProvider {
    Single<FbPhoto> pickImage();
}
