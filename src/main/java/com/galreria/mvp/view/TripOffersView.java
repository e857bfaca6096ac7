package com.galreria.mvp.view;

import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.view.base.ProgressView;

import java.util.List;

/**
 * Trip offers list with progress, plus a dialog asking to fill settings.
 */
public interface TripOffersView extends ProgressView {

    void showTrips(List<TripOffer> tripOffers);

    void showFillSettingsDialog();
}
