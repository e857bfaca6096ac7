package com.galreria.mvp.view;

import com.galreria.api.entity.Photo;
import com.galreria.mvp.view.base.ProgressView;

import java.util.List;

/**
 * Photo upload screen with progress: the photo list, an upload selection dialog, upload and camera
 * permission errors, and a learn-more dialog.
 */
public interface PhotoUploadView extends ProgressView {

    void showPhotos(List<Photo> photos);

    void showPhotoUploadSelectionDialog();

    void showUploadError();

    void showCameraPermissionNotGrantedError();

    void showLearnMoreDialog();
}
