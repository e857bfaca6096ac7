/*
 * Contract for the trip offers list: refresh, send an offer on a trip, open another user's
 * profile, go complete the profile.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.presenter.base.BasePresenter;

public interface TripOffersPresenter extends BasePresenter {
    void refreshTrips();
    void sendOfferClicked(TripOffer trip);
    void onAvatarClicked(Long otherUserId);
    void onCompleteProfileClicked();
}
