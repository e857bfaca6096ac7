/*
 * Holds the current search criteria for locals in one shared, mutable instance and turns them into
 * a single API request. setCity fills the location and viewport fields, and fromPreferences fills
 * the preference fields; the Lombok-generated setters and getters cover the rest. getLocals sends
 * every criterion, plus the IDs of locals already loaded, as the body and page count for the
 * request.
 */
package com.galreria.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.Collections2;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.LoadedLocalsBody;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.LocalsResponse;
import com.galreria.api.entity.Preferences;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.Coordinates;

import java.util.Collection;
import java.util.List;

import lombok.Data;
import rx.Single;

@Data
public class LocalsFilter {
    /**
     * Package-visible and created lazily without synchronization; every caller of getInstance
     * shares this one mutable object.
     */
    static LocalsFilter instance;

    Double lat;
    Double lon;
    String countryCode;
    String placeId;
    Double px1;
    Double py1;
    Double px2;
    Double py2;
    String placeName;
    String activities;
    String currency;
    String gender;
    String languages;
    Integer limit = ConfigurationConstants.DEFAULT_REQUEST_LIMIT;
    String name;
    Double priceFrom;
    Double priceTo;

    private LocalsFilter() {
    }

    public static LocalsFilter getInstance() {
        if (instance == null) {
            instance = new LocalsFilter();
        }
        return instance;
    }

    /**
     * Prices are truncated to whole numbers, so 12.9 is sent as 12. A null locals list sends a
     * null page count and a body built from null.
     */
    @NonNull
    public Single<LocalsResponse> getLocals(GalreRiaApiV2 api, List<Local> locals) {
        Collection<Long> currentIds = getCurrentIds(locals);
        LoadedLocalsBody body = new LoadedLocalsBody(currentIds);

        // This counts only valid IDs, not list entries. For locals with IDs 5, null and 0,
        // pageShown is 1.
        Integer pageShown;
        if (currentIds != null) {
            pageShown = currentIds.size();
        } else {
            pageShown = null;
        }
        Integer priceFrom = this.priceFrom == null ? null : this.priceFrom.intValue();
        Integer priceTo = this.priceTo == null ? null : this.priceTo.intValue();
        return api.getLocals(lat, lon, countryCode, placeId, px1, py1, px2, py2, activities, currency, gender, languages, limit, name, pageShown, priceFrom, priceTo, body);
    }

    @Nullable
    private Collection<Long> getCurrentIds(@Nullable List<Local> locals) {
        if (locals == null) {
            return null;
        }
        Collection<Long> ids = Collections2.transform(locals, Local::getId);
        // Both transform and filter return live views, so later changes to the locals list show
        // through in the collection handed to the body.
        return Collections2.filter(ids, i -> i != null && i > 0);
    }

    /**
     * Northeast latitude and longitude go to px1/py1, and southwest to px2/py2. A null coordinates
     * or viewport clears the matching fields, so a previous city's position is not sent again.
     */
    public void setCity(String placeName, String placeId, Coordinates coordinates, AutocompletePlaceDetails.Viewport viewport) {
        setPlaceName(placeName);
        setPlaceId(placeId);
        if (coordinates != null) {
            setLat(coordinates.getLat());
            setLon(coordinates.getLng());
        } else {
            setLat(null);
            setLon(null);
        }

        if (viewport != null) {
            setPx1(viewport.getNortheast().getLat());
            setPy1(viewport.getNortheast().getLng());
            setPx2(viewport.getSouthwest().getLat());
            setPy2(viewport.getSouthwest().getLng());
        } else {
            setPx1(null);
            setPy1(null);
            setPx2(null);
            setPy2(null);
        }
    }

    /**
     * Empty lists become null rather than "", and non-empty ones are joined with ", ". Prices are
     * copied as-is, including null. Location, currency, limit and name are left untouched.
     */
    public void fromPreferences(Preferences preferences) {
        setActivities(preferences.getFilter().getActivities().isEmpty() ? null : TextUtils.join(", ", preferences.getFilter().getActivities()));
        setLanguages(preferences.getFilter().getLanguages().isEmpty() ? null : TextUtils.join(", ", preferences.getFilter().getLanguages()));
        setGender(preferences.getFilter().getGender().isEmpty() ? null : TextUtils.join(", ", preferences.getFilter().getGender()));
        setPriceFrom(preferences.getFilter().getPriceFrom());
        setPriceTo(preferences.getFilter().getPriceTo());
    }

    @Override
    public String toString() {
        return "LocalsFilter{" +
                "activities='" + activities + '\'' +
                ", currency='" + currency + '\'' +
                ", gender='" + gender + '\'' +
                ", languages='" + languages + '\'' +
                ", priceFrom=" + priceFrom +
                ", priceTo=" + priceTo +
                '}';
    }
}
