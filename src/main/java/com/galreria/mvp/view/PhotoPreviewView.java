package com.galreria.mvp.view;

import com.galreria.api.entity.Photo;
import com.galreria.mvp.view.base.ProgressView;

import java.util.List;

/**
 * Photo preview screen with progress: a photo list, a delete dialog and a make-first button.
 */
public interface PhotoPreviewView extends ProgressView {

    void showPhotoDeleteDialog();

    /**
     * initialPosition is an index into photos.
     */
    void initPhotos(List<Photo> photos, int initialPosition);

    void showMakeFirstButton(boolean show);
}
