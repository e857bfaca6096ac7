/*
 * Declares two Retrofit GET calls: a search that returns a list of suggestions for a query string,
 * and a details lookup keyed by a suggestion's placeId.
 */
package com.galreria.util.autocomplete;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Place autocomplete routes, relative to the autocomplete_host setting.
 */
public interface AutocompleteWebService {

    @GET("autocomplete/search")
    Call<List<AutocompletePlace>> getAutocomplete(@Query("query") String query);

    @GET("autocomplete/details")
    Call<AutocompletePlaceDetails> getLocationDetails(@Query("placeId") String placeId);
}
