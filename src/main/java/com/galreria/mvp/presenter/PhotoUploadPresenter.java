package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

/**
 * Photo upload presenter interface for MVP pattern
 */
public interface PhotoUploadPresenter extends BasePresenter {
    /**
     * Add image button click event
     */
    void onAddImageClicked();

    /**
     * Photo click in photo adapter
     */
    void onPhotoPreviewClicked(int position);

    /**
     * Upload photo from facebook album
     */
    void onFacebookUploadClicked();

    /**
     * Upload photo from camera click event
     */
    void onCameraUploadClicked();

    /**
     * Upload photo from gallery click event
     */
    void onGalleryUploadClicked();

    /**
     * Learn more button click event
     */
    void onLearnMoreClicked();
}
