/*
 * Holds one shared Retrofit client for the autocomplete host and offers two asynchronous calls,
 * suggestions by query and details by place id, each enqueued with the caller's callback.
 */
package com.galreria.util.autocomplete;

import com.galreria.MainApplication;
import com.galreria.R;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AutocompleteApiRouter {
    /**
     * Instance field initializers run before the constructor body, so this is set when baseUrl
     * reads it, and MainApplication.context must already exist when the class first loads.
     */
    private String AUTOCOMPLETE_URL = MainApplication.context.getString(R.string.autocomplete_host);

    private static AutocompleteApiRouter instance = new AutocompleteApiRouter();

    private final AutocompleteWebService service;
    private final Retrofit retrofit;

    private AutocompleteApiRouter() {
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AUTOCOMPLETE_URL)
                .client(okHttpBuilder.build())
                .build();
        service = retrofit.create(AutocompleteWebService.class);
    }

    public static AutocompleteApiRouter getSharedInstance() {
        return instance;
    }

    public void getAutoComplete(String query, Callback<List<AutocompletePlace>> callback) {
        // Returns at once; the parsed response or the failure reaches the callback later.
        service.getAutocomplete(query).enqueue(callback);
    }

    public void getLocationDetails(String placeId, Callback<AutocompletePlaceDetails> callback) {
        service.getLocationDetails(placeId).enqueue(callback);
    }

}
