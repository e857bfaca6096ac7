package com.galreria.mvp.view;

import com.galreria.api.entity.Trip;
import com.galreria.mvp.view.base.ProgressView;

import java.util.List;

/**
 * Trips tab with progress: trip list, empty state, and a delete dialog for one trip by id.
 */
public interface TabTripView extends ProgressView {

    void showDeleteTripDialog(Long tripId);

    void showEmptyView();

    void showTrips(List<Trip> trips);

}
