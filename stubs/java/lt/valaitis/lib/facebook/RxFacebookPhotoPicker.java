// Stand-in for the Facebook photo picker (lt.valaitis.lib.facebook): no Facebook. pickPhoto() emits the
// photo a run or a test set with setNextPhoto (used once), else fails.
package lt.valaitis.lib.facebook;

import android.app.Activity;

import lt.valaitis.lib.facebook.graph.FbPhoto;

import rx.Single;

public class RxFacebookPhotoPicker {
    private static FbPhoto nextPhoto;

    private final Activity activity;
    private boolean autologin;
    private boolean showAlbums;

    private RxFacebookPhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static RxFacebookPhotoPicker using(Activity activity) {
        return new RxFacebookPhotoPicker(activity);
    }

    public RxFacebookPhotoPicker setAutologin(boolean autologin) {
        this.autologin = autologin;
        return this;
    }

    public RxFacebookPhotoPicker setShowAlbums(boolean showAlbums) {
        this.showAlbums = showAlbums;
        return this;
    }

    public Single<FbPhoto> pickPhoto() {
        return Single.defer(() -> {
            FbPhoto photo;
            synchronized (RxFacebookPhotoPicker.class) {
                photo = nextPhoto;
                nextPhoto = null;
            }
            return photo != null
                    ? Single.just(photo)
                    : Single.<FbPhoto>error(new IllegalStateException("No Facebook photo picker in this build"));
        });
    }

    /** Stand-in hook: the photo the next pickPhoto() emits. */
    public static synchronized void setNextPhoto(FbPhoto photo) {
        nextPhoto = photo;
    }
}
