/*
 * Holds an immutable photo reference with album id, photo id and URL, and network is always "fb".
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public final class FbPhotoParams {

    private final String network = "fb";
    private final String albumId;
    private final String photoId;
    private final String url;

}
