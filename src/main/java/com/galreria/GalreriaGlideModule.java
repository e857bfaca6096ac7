package com.galreria;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The GlideModule implementation.
 *
 */
@GlideModule
public class GalreriaGlideModule extends AppGlideModule {

}
