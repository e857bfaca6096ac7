package com.galreria.mvp.view;

import com.galreria.api.entity.Local;

public interface LocalView {

    void showLocal(Local local, boolean isOwnLocal);

    void showCoverPhoto(String url);

    void showSuspendedDialog();

    /**
     * Sharing needs the name, city and link from the caller.
     */
    void openShareBottomSheet(String localName, String cityName, String url);

    void showMainCoverPhoto(boolean show);

    void scheduleCoverPhotoHiding();

    void showMessage(String message);
}
