/*
 * Backs a photo preview screen. On attach it hands the view the photo list and the starting
 * position from the arguments. Delete and make-first act on the photo at an adapter position and
 * call the v1 API for the session user. Both calls show progress while running, navigate back on
 * success, and pass errors to onRxError. Adapter positions index the argument list directly, so
 * the view must show photos in that same order.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.Photo;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.PhotoPreviewView;
import com.galreria.session.UserSession;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import java.util.List;

public class PhotoPreviewPresenterImpl extends AbsBasePresenter implements PhotoPreviewPresenter {

    private final PhotoPreviewView view;
    private final ArgumentsProvider argumentsProvider;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final Navigation navigation;

    public PhotoPreviewPresenterImpl(PhotoPreviewView view, ArgumentsProvider argumentsProvider, GalreRiaApiV1 galreRiaApiV1,
                                     RxSchedulers rxSchedulers, UserSession userSession, Navigation navigation) {
        this.view = view;
        this.argumentsProvider = argumentsProvider;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.navigation = navigation;
    }

    @Override
    public void onAttach() {
        // The base presenter's onAttach runs before the arguments are read.
        super.onAttach();

        List<Photo> photos = argumentsProvider.getPhotos();
        int selected = argumentsProvider.getPosition();

        view.initPhotos(photos, selected);
    }

    @Override
    public void onDeleteClicked() {
        view.showPhotoDeleteDialog();
    }

    @Override
    public void onDeleteConfirmed(int adapterPosition) {
        // The list is read again from the arguments on each call. A position outside it throws
        // IndexOutOfBoundsException before any request starts.
        Photo photo = argumentsProvider.getPhotos().get(adapterPosition);
        // doOnSubscribe turns progress on when the request starts, and doAfterTerminate turns it
        // off after success or error. The response value is ignored, and success only navigates
        // back.
        add(galreRiaApiV1.deletePhoto(userSession.getUserId(), photo.getId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(v -> navigation.goBack(), this::onRxError));
    }

    @Override
    public void onMakeFirstClicked(int adapterPosition) {
        Photo photo = argumentsProvider.getPhotos().get(adapterPosition);
        // Same flow as delete, but this request marks the chosen photo as the main one.
        add(galreRiaApiV1.setMainPhoto(userSession.getUserId(), photo.getId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(v -> navigation.goBack(), this::onRxError));
    }

    @Override
    public void onPhotoChanged(int adapterPosition) {
        // the photo at position 0 is already the first one
        view.showMakeFirstButton(adapterPosition != 0);
    }
}
