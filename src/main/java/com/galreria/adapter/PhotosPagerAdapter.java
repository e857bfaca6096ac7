/*
 * Overrides only how a page's image is shown: fit-centered, with the photo loaded uncropped and at
 * its own size, while the paging itself stays in the superclass.
 */
package com.galreria.adapter;

import android.widget.ImageView;

import com.galreria.api.entity.Photo;

/**
 * Pages of the photo preview: one whole photo per page, scaled to fit the screen.
 */
public class PhotosPagerAdapter extends CoverPhotosPagerAdapter {

    @Override
    protected void showPhoto(ImageView image, Photo photo) {
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The whole photo, without the profile crop and at its own size.
        photoUtils.loadPhoto(photo, image, 0, 0, false);
    }
}
