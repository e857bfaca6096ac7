/*
 * Drives the local detail screen. On attach it shows the cover photo passed in the arguments,
 * loads the local from the v2 API, and logs a view event, then a second one 30 seconds later. The
 * loaded local is kept in a field that the share and contact handlers read. Every Rx subscription
 * goes into one CompositeSubscription that onDetach clears, so leaving the screen cancels the load
 * and any pending delayed event. A contact tap passes login and active-membership checks before
 * opening a booking or a conversation.
 */
package com.galreria.mvp.presenter;

import com.galreria.MainApplication;
import com.galreria.analytics.Analytics;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.Membership;
import com.galreria.mvp.presenter.base.BasePresenter;
import com.galreria.mvp.view.LocalView;
import com.galreria.session.UserSession;
import com.galreria.util.SharedViews;
import com.galreria.util.Utils;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.navigation.Navigation;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class LocalPresenterImpl implements LocalPresenter, BasePresenter {

    /**
     * Set only by onLocalSuccess; until then onShareClicked and onContactAction stop at their null
     * guards.
     */
    private Local local;
    private final LocalView view;
    private final ArgumentsProvider argumentsProvider;
    private final GalreRiaApiV2 apiV2;
    private final Navigation navigation;
    private final Analytics analytics;
    private final UserSession userSession;
    /**
     * clear() in onDetach unsubscribes everything added so far but leaves the composite open, so a
     * later onAttach can add new subscriptions to it.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public LocalPresenterImpl(LocalView view, UserSession userSession, ArgumentsProvider argumentsProvider, GalreRiaApiV2 apiV2, Navigation navigation, Analytics analytics) {
        this.view = view;
        this.userSession = userSession;
        this.argumentsProvider = argumentsProvider;
        this.apiV2 = apiV2;
        this.navigation = navigation;
        this.analytics = analytics;
    }

    @Override
    public void onAttach() {
        String photoUrl = argumentsProvider.getPhotoUrl();
        // The cover photo, and the hiding scheduled after it, happen only when a photo URL
        // argument was passed.
        if (photoUrl != null) {
            view.showCoverPhoto(photoUrl);
            view.scheduleCoverPhotoHiding();
        }
        Long localId = argumentsProvider.getLocalId();
        // The loaded local is delivered on the UI scheduler. Until it arrives, the local field
        // stays null, and a share or contact tap that needs it only shows a message.
        add(apiV2.getLocal(localId)
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .subscribe(this::onLocalSuccess, this::onError));

        // doOnNext sends viewLocal as soon as the single item is emitted; delay then holds that
        // item for 30 seconds on RxJava's default computation scheduler before viewLocal30Sec. If
        // onDetach clears the subscription first, the second event is never sent, so it counts
        // only visits of 30 seconds or more.
        add(Observable.just(true)
                .doOnNext(v -> analytics.viewLocal(localId))
                .delay(30, TimeUnit.SECONDS)
                .subscribe(v -> analytics.viewLocal30Sec(localId), this::onError));

    }

    private void onError(Throwable error) {
        Timber.e(error, "LocalPresenterImpl rx error");
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    private void onLocalSuccess(Local local) {
        this.local = local;
        // The id is unboxed only after the null check, so a logged-out session yields false
        // instead of a NullPointerException. The flag is true when the session user id equals the
        // local's id.
        boolean isOwnLocal = userSession.getUserId() != null &&
                userSession.getUserId().longValue() == local.getId();

        view.showLocal(local, isOwnLocal);
    }

    @Override
    public void onShareClicked() {
        if (local == null) {
            view.showMessage("Please wait until information is loaded.");
            return;
        }
        view.openShareBottomSheet(local.getName(), local.getCityName(MainApplication.countryUtils), Utils.getInstance().getLocalUrl(local.getId()));
    }

    @Override
    public void onContactClicked(SharedViews views) {
        onContactAction(views);
    }

    private void onContactAction(SharedViews sharedViews) {
        // A logged-out user goes straight to login, and no membership check runs.
        if (!userSession.isLoggedIn()) {
            navigation.goToLogin();
            return;
        }

        Membership membership = userSession.getUser().getMembership();
        if (!membership.isActive()) {
            // With an inactive membership the user is refreshed first. If the refreshed membership
            // is active, the method calls itself again with the same views and now takes the else
            // branch. Otherwise a suspended user gets a dialog, and anyone else gets the
            // membership dialog with price points from the membership read before the refresh.
            add(userSession.refreshUser()
                    .subscribe(user -> {
                        if (user.getMembership().isActive()) {
                            onContactAction(sharedViews);
                        } else {
                            if (user.isSuspended()) {
                                view.showSuspendedDialog();
                            } else {
                                navigation.openMembershipDialog(membership.getPricePoints());
                            }
                        }
                    }, this::onError));
        } else {
            // Both a new booking and the conversation need the loaded local.
            if (local == null) {
                view.showMessage("Please wait until information is loaded.");
                return;
            }
            // No booking status means no booking yet, so booking creation opens with the local and
            // the shared views.
            if (local.getMyBookingStatus() == null) {
                navigation.goToCreateBooking(local, sharedViews);
            } else {
                // Every status falls through to default, listed or not, so any existing booking
                // opens the conversation for the local's id.
                switch (local.getMyBookingStatus().getStatus()) {
                    case offer:
                    case offerAccepted:
                    case offerDeclined:
                    default:
                        navigation.goToConversation(local.getId());
                }
            }
        }
    }

    @Override
    public void onUserClick(Long localId) {
        navigation.goToLocalProfile(localId);
    }

    @Override
    public void onBackPressed() {
        view.showMainCoverPhoto(true);
    }

    /**
     * Collects subscriptions so that onDetach can cancel them together.
     */
    private void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }
}
