/*
 * Shows the current user's trips. It loads them from apiV2 on attach and on each refresh, then
 * shows the list or an empty view. Deleting takes two steps: the view shows a dialog for the id,
 * and onDeleteConfirmed sends the request. Subscriptions go through the inherited add, and errors
 * go to onRxError.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.Trip;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.TabTripView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import java.util.List;

public class TabTripPresenterImpl extends AbsBasePresenter implements TabTripPresenter {
    private final TabTripView view;
    private final GalreRiaApiV2 apiV2;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final Navigation navigation;

    public TabTripPresenterImpl(TabTripView view,
                                GalreRiaApiV2 apiV2,
                                RxSchedulers rxSchedulers,
                                UserSession userSession,
                                Navigation navigation) {
        this.view = view;
        this.apiV2 = apiV2;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;

        this.navigation = navigation;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Trips are requested on every attach, not only the first.
        loadMyTrips();
    }

    @Override
    public void onRefreshClicked() {
        loadMyTrips();
    }

    private void loadMyTrips() {
        add(
                apiV2.myTrips(userSession.getUserId())
                        .observeOn(rxSchedulers.getUiScheduler())
                        .doOnSubscribe(() -> view.showProgress(true))
                        .doAfterTerminate(() -> view.showProgress(false))
                        .subscribe(this::showTripsOrEmptyView, this::onRxError)
        );
    }

    private void showTripsOrEmptyView(List<Trip> list) {
        // A list with zero trips shows the empty view instead of an empty list.
        if (list.size() > 0)
            view.showTrips(list);
        else
            view.showEmptyView();
    }

    @Override
    public void onCreateTripClicked() {
        navigation.goToCreateTrip();
    }

    @Override
    public void onDeleteTripClicked(Long id) {
        // Nothing is deleted here. The request is sent only when the view calls onDeleteConfirmed
        // with the same id.
        view.showDeleteTripDialog(id);
    }

    @Override
    public void onDeleteConfirmed(Long id) {
        // The list is refetched from the server after the delete rather than edited locally. A
        // failed delete skips the refetch. The refetched list is shown as on load, so deleting the
        // last trip shows the empty view.
        add(
                apiV2.deleteTrip(userSession.getUserId(), id)
                        .flatMap(v -> apiV2.myTrips(userSession.getUserId()))
                        .observeOn(rxSchedulers.getUiScheduler())
                        .doOnSubscribe(() -> view.showProgress(true))
                        .doAfterTerminate(() -> view.showProgress(false))
                        .subscribe(this::showTripsOrEmptyView, this::onRxError)
        );
    }

    @Override
    public void onProfileClicked(Long id) {
        // The id is the profile owner's user id, passed unchanged to navigation.
        navigation.goToLocalProfile(id);
    }
}
