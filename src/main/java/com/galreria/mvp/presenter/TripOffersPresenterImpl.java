/*
 * Lists trips the user can send offers on. It loads a TripOffersResponse on attach and on each
 * refresh, stores it in tripResponse and shows its trips. sendOfferClicked reads the stored
 * response to choose between opening the offer screen and asking the user to fill in settings, so
 * it needs a completed load.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.TripOffer;
import com.galreria.api.entity.TripOffersResponse;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.TripOffersView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

public class TripOffersPresenterImpl extends AbsBasePresenter implements TripOffersPresenter {
    private final TripOffersView view;
    private final GalreRiaApiV2 apiV2;
    private final RxSchedulers rxSchedulers;
    private final Navigation navigation;
    private final UserSession userSession;

    /**
     * Null until the first successful load, then replaced on each refresh. A failed refresh keeps
     * the previous response.
     */
    private TripOffersResponse tripResponse;

    public TripOffersPresenterImpl(TripOffersView view, GalreRiaApiV2 apiV2, RxSchedulers rxSchedulers, Navigation navigation, UserSession userSession) {
        this.view = view;
        this.apiV2 = apiV2;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
        this.userSession = userSession;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        loadTrips();
    }

    private void loadTrips() {
        add(apiV2.tripOffers(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(tripResponse -> {
                    this.tripResponse = tripResponse;
                    // The trips shown are the ones in the stored response, so the list and the
                    // settings check in sendOfferClicked come from the same load.
                    view.showTrips(this.tripResponse.getTrips());
            }, this::onRxError));
    }

    @Override
    public void refreshTrips() {
        loadTrips();
    }

    @Override
    public void sendOfferClicked(TripOffer trip) {
        // When settings are not filled, the dialog is shown and navigation is skipped.
        // onCompleteProfileClicked opens the profile tab.
        if (!tripResponse.isFilledSettings()) {
            view.showFillSettingsDialog();
            return;
        }

        navigation.goToCreateTripOffer(trip);
    }

    @Override
    public void onAvatarClicked(Long otherUserId) {
        navigation.goToLocalProfile(otherUserId);
    }

    @Override
    public void onCompleteProfileClicked() {
        navigation.goToProfileTab();
    }
}
