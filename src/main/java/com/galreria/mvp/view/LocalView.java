package com.galreria.mvp.view;

import com.galreria.api.entity.Local;

public interface LocalView {

    void showLocal(Local local, boolean background);

    void showCoverPhoto(String url);

    void showSuspendedDialog();

    /**
     * Sharing needs the name, link and chooser title from the caller.
     */
    void openShareBottomSheet(String localName, String url, String chooserTitle);

    void showMainCoverPhoto(boolean show);

    void scheduleCoverPhotoHiding();

    void showMessage(String message);
}
