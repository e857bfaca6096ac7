/*
 * Immutable value holding a network name, photo id and album id.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;
import lombok.Value;

@AllArgsConstructor
@Value
final class PhotoSocial {
    String network;
    String photoId;
    String albumId;
}
