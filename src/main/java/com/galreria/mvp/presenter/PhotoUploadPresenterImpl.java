/*
 * Manages the user's uploaded photos. On attach it loads the profile settings, sorts their photos
 * with PhotoUtils, and shows them, keeping that list for preview navigation. Photos can be added
 * from Facebook, the camera or the gallery. Each successful upload is followed by a fresh profile
 * settings load instead of a local edit of the list. onPhotoRefreshSuccess is the single place
 * where the photos field is replaced and the view updated.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.FbPhotoParams;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.SocialPhotoUploadParams;
import com.galreria.api.entity.UploadPhotoResponse;
import com.galreria.exceptions.PermissionDeniedException;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.PhotoUploadView;
import com.galreria.session.UserSession;
import com.galreria.util.PhotoUtils;
import com.galreria.util.image.AndroidImageProvider;
import com.galreria.util.image.FacebookImageProvider;
import com.galreria.util.image.ImageResult;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Single;

import timber.log.Timber;

public class PhotoUploadPresenterImpl extends AbsBasePresenter implements PhotoUploadPresenter {

    private final PhotoUploadView view;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final Navigation navigation;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final AndroidImageProvider imageProvider;
    private final PhotoUtils photoUtils;
    private final FacebookImageProvider facebookImageProvider;
    /**
     * Assigned only in onPhotoRefreshSuccess, and replaced as a whole on each reload.
     */
    private List<Photo> photos;

    public PhotoUploadPresenterImpl(PhotoUploadView view, GalreRiaApiV1 galreRiaApiV1, Navigation navigation,
                                    RxSchedulers rxSchedulers, UserSession userSession, AndroidImageProvider imageProvider,
                                    PhotoUtils photoUtils, FacebookImageProvider facebookImageProvider) {
        this.view = view;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.navigation = navigation;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.imageProvider = imageProvider;
        this.photoUtils = photoUtils;
        this.facebookImageProvider = facebookImageProvider;
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // fetch photos that are uploaded
        Long userId = userSession.getUserId();

        add(galreRiaApiV1.getProfileSettings(userId)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(this::onPhotoRefreshSuccess, this::onRxError));

    }

    private void onPhotoRefreshSuccess(ProfileSettings settings) {
        photos = settings.getPhotos().getValue();
        // The sort's result is not reassigned, so the view and later preview taps get the same
        // list object that was passed to sortMainPhotos.
        photoUtils.sortMainPhotos(photos);
        view.showPhotos(photos);
    }

    @Override
    public void onAddImageClicked() {
        view.showPhotoUploadSelectionDialog();
    }

    @Override
    public void onPhotoPreviewClicked(int position) {
        // The position indexes the sorted list shown by the view.
        navigation.goToPhotoPreview(photos, position);
    }

    @Override
    public void onFacebookUploadClicked() {
        // Picks one Facebook photo and uploads it using its album id, its photo id and the source
        // of its first image entry, which requires at least one image. It then reloads the
        // settings, so only the refreshed settings reach onPhotoRefreshSuccess.
        facebookImageProvider.pickImage()
                .flatMap(photo -> {
                    FbPhotoParams fbPhotoParams = new FbPhotoParams(photo.getAlbum().getId(), photo.getId(), photo.getImages().get(0).getSource());
                    SocialPhotoUploadParams socialPhotoUploadParams = new SocialPhotoUploadParams(fbPhotoParams);
                    return galreRiaApiV1.uploadFbPhoto(userSession.getUserId(), socialPhotoUploadParams);
                })
                .flatMap(response -> {
                    return galreRiaApiV1.getProfileSettings(userSession.getUserId());
                })
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(this::onPhotoRefreshSuccess, this::onRxError);
    }

    @Override
    public void onCameraUploadClicked() {
        // The capture is subscribed on the IO scheduler and its result handled on the UI
        // scheduler. A result that is not successful is dropped without a message, and provider
        // errors go to onImageProviderError.
        imageProvider.takeImageFromCamera()
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .subscribe(imageResult -> {
                    if (imageResult.isSuccess()) {
                        uploadPhoto(imageResult);
                    }
                }, this::onImageProviderError);
    }

    private void uploadPhoto(ImageResult imageResult) {
        // Progress spans both the upload and the reload. doOnError sits before flatMap, so it sees
        // only upload failures, a missing file included, and shows the upload error for them.
        // Those errors then continue to onRxError as well, while a failed reload reaches only
        // onRxError.
        add(uploadObservable(imageResult.getPath())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnError(err -> {
                    Timber.e(err, "Failed to upload photo");
                    view.showUploadError();
                })
                .flatMap(response -> {
                    return galreRiaApiV1.getProfileSettings(userSession.getUserId());
                })
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(this::onPhotoRefreshSuccess, this::onRxError));
    }

    private Single<UploadPhotoResponse> uploadObservable(String path) {
        // prepare call for Retrofit2
        File file = new File(path);
        // A missing file becomes an error Single instead of an exception, so it takes the same
        // error path as a failed request.
        if (!file.exists()) {
            return Single.error(new IllegalStateException("File don't exist:" + path));
        }
        String reqType = "multipart/form-data";
        RequestBody fileBody = RequestBody.create(MediaType.parse(reqType), file);
        // The request body is a multipart form part named "photo", using the file's own name as
        // the filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("photo", file.getName(), fileBody);
        return galreRiaApiV1.uploadPhoto(userSession.getUserId(), filePart);
    }

    private void onImageProviderError(Throwable error) {
        // a denied permission arrives as an error; only a permanent denial is shown to the user
        if (error instanceof PermissionDeniedException) {
            // A denial that is not permanent is ignored with no message.
            if (((PermissionDeniedException) error).isPermanent()) {
                view.showCameraPermissionNotGrantedError();
            }
        } else {
            Timber.e(error, "Android Image Provider error");
        }
    }

    @Override
    public void onGalleryUploadClicked() {
        // Same flow as the camera path, but the image comes from the gallery.
        imageProvider.takeImageFromGallery()
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .subscribe(imageResult -> {
                    if (imageResult.isSuccess()) {
                        uploadPhoto(imageResult);
                    }
                }, this::onImageProviderError);
    }

    @Override
    public void onLearnMoreClicked() {
        view.showLearnMoreDialog();
    }
}
