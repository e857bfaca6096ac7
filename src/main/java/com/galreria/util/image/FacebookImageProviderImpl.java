/*
 * Opens a Facebook photo picker on the held activity, with automatic login and album browsing
 * enabled, and emits the chosen photo as a single result.
 */
package com.galreria.util.image;

import android.app.Activity;

import lt.valaitis.lib.facebook.RxFacebookPhotoPicker;
import lt.valaitis.lib.facebook.graph.FbPhoto;

import rx.Single;

public class FacebookImageProviderImpl implements FacebookImageProvider{

    final Activity activity;

    public FacebookImageProviderImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Single<FbPhoto> pickImage() {
        return RxFacebookPhotoPicker.using(activity)
                .setAutologin(true)
                .setShowAlbums(true)
                .pickPhoto();
    }
}
