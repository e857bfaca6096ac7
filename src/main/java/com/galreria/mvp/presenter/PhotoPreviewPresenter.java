package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

/**
 * Photo preview interface for MVP pattern
 */
public interface PhotoPreviewPresenter extends BasePresenter {
    /**
     * On photo delete button clicked event
     */
    void onDeleteClicked();

    /**
     * Delete button confirmed in photo preview screen
     *
     * @param adapterPosition image adapter position
     */
    void onDeleteConfirmed(int adapterPosition);

    /**
     * Make primary button event
     *
     * @param adapterPosition image adapter position
     */
    void onMakeFirstClicked(int adapterPosition);

    /**
     * On photo changed from photo picker
     *
     * @param adapterPosition image adapter position
     */
    void onPhotoChanged(int adapterPosition);
}
