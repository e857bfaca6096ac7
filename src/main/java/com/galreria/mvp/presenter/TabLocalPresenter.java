/*
 * Declares what a locals tab calls on its presenter: the attach and detach lifecycle, choosing a
 * city with its coordinates and viewport, paging, refreshing, and receiving or opening filters.
 */
package com.galreria.mvp.presenter;

import androidx.fragment.app.Fragment;

import com.galreria.mvp.model.FiltersData;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.Coordinates;

public interface TabLocalPresenter {

    void onAttach();
    void onDetach();

    void setCity(String city, String cityPlaceId, Coordinates coordinates, AutocompletePlaceDetails.Viewport viewport);

    void loadNextPage();
    void onRefresh();

    void onFilterUpdated(FiltersData filter);
    void onFilterClicked(Fragment fragment);
}
