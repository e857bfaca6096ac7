/*
 * Runs the rate-app screen. The submit button stays disabled and the feedback field hidden until
 * the first rating change. submitRating then posts the rating and feedback for the session user.
 * Only a top rating of RATING_MAX leads to a dialog offering the Play store; any other rating, or
 * a failed post, just goes back. Subscriptions are kept in a CompositeSubscription that is cleared
 * on detach.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.CreateFeedbackParams;
import com.galreria.mvp.presenter.base.BasePresenter;
import com.galreria.mvp.view.RateAppView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class RateAppPresenterImpl implements RateAppPresenter, BasePresenter {
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private final UserSession userSession;
    private final RxSchedulers schedulers;
    private final Navigation navigation;
    private final GalreRiaApiV1 api;
    private final RateAppView view;
    /**
     * Only an exact match triggers the store prompt; for example, a rating of 4 goes straight
     * back.
     */
    private static final int RATING_MAX = 5;

    public RateAppPresenterImpl(UserSession userSession, RxSchedulers schedulers, Navigation navigation, GalreRiaApiV1 api, RateAppView view) {
        this.userSession = userSession;
        this.schedulers = schedulers;
        this.navigation = navigation;
        this.api = api;
        this.view = view;
    }

    @Override
    public void onAttach() {
        view.enableSubmitButton(false);
        view.showFeedback(false);
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    @Override
    public void onRatingChanged(int rating) {
        // Any change enables submit and shows feedback; the rating value is not checked here.
        view.enableSubmitButton(true);
        view.showFeedback(true);
    }

    @Override
    public void submitRating(int rating, String feedback) {
        // Progress is shown while the request runs, and the response value is ignored; only the
        // submitted rating decides what follows.
        add(api.createFeedback(userSession.getUserId(), new CreateFeedbackParams(rating, feedback))
                .observeOn(schedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(v -> onRatingSubmitted(rating), err -> {
                    // A failed post is logged and the screen closes without showing an error.
                    Timber.e(err, "Error submitting feedback");
                    navigation.goBack();
                }));
    }

    private void onRatingSubmitted(int rating) {
        // if user is happy ask him, maybe he would like to share on google play
        if (rating == RATING_MAX) {
            view.showRatingDialog();
        } else {
            navigation.goBack();
        }
    }

    @Override
    public void onRateYesClicked() {
        // The store is opened first, then goBack closes this screen, so returning from the store
        // does not land here.
        navigation.openGalreriaOnGooglePlayApp();
        navigation.goBack();
    }

    @Override
    public void onRateNoClicked() {
        navigation.goBack();
    }

    private void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }
}
