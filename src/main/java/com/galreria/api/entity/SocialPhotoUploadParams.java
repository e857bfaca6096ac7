/*
 * Request body that wraps FbPhotoParams under the social field, set through the constructor.
 */
package com.galreria.api.entity;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class SocialPhotoUploadParams {
    FbPhotoParams social;
}
