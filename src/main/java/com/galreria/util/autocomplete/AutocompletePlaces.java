package com.galreria.util.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galreria.activity.CitySearchActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Opens the city search screen and turns its result into place details for the listener. Exactly
 * one of activity or fragment is set, depending on the constructor used.
 */
public class AutocompletePlaces {
    @Nullable
    private Activity activity;
    @Nullable
    private Fragment fragment;
    private final Listener listener;

    /**
     * The host must forward onActivityResult here, and this code must not clash with its other
     * request codes.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 868;

    /**
     * listener needed to respond to different events fired by the AutocompletePlaces class
     */
    public interface Listener {
        /**
         * This is called when a place has been selected from the list.
         *
         * @param place {@AutocompletePlaceDetails}
         */
        void onPlaceSelected(AutocompletePlaceDetails place);

        /**
         * This is called if the place selection is cancelled or its details could not be fetched
         */
        void onPlaceSelectionCanceled();

        /**
         * @param exception {@Exception}
         */
        void onPlacesAutocompleteFailure(Exception exception);
    }

    /**
     * @param activity {Activity} needed by the autocomplete activity
     * @param listener {Listener} to listen to events
     */
    public AutocompletePlaces(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param fragment {Fragment} needed by the autocomplete activity
     * @param listener {Listener} to listen to events
     */
    public AutocompletePlaces(Fragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Throws IllegalStateException if the object was built with a null activity or fragment.
     */
    public void findPlace() {
        if (activity != null) {
            findPlaceActivity();
        } else if (fragment != null) {
            findPlaceFragment();
        } else {
            throw new IllegalStateException("Activity or Fragment must be not null");
        }
    }

    /**
     * Call this method in the activity when it received a result
     *
     * @param requestCode {@Integer}
     * @param resultCode  {@Integer}
     * @param data        {@Intent}
     * @return {Boolean} true when you can handle the intent data
     */
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for this request code even when resultCode is neither OK nor CANCELED; in
        // that case no listener method is called.
        final boolean handled = (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE);
        if (handled) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, data must be non-null and carry an AutocompletePlace under
                // CitySearchActivity.PLACE_EXTRA.
                AutocompletePlace foundedPlace = data.getParcelableExtra(CitySearchActivity.PLACE_EXTRA);
                Timber.d("foundedplace: " + foundedPlace);
                // The selected place only carries an id, so details are fetched before the
                // listener is told. The listener is called asynchronously, after this method has
                // returned.
                AutocompleteApiRouter.getSharedInstance().getLocationDetails(foundedPlace.getPlaceId(), new Callback<AutocompletePlaceDetails>() {
                    @Override
                    public void onResponse(Call<AutocompletePlaceDetails> call, Response<AutocompletePlaceDetails> response) {
                        // A non-successful HTTP response has no body and counts as a cancellation.
                        if (response.isSuccessful()) {
                            listener.onPlaceSelected(response.body());
                        } else {
                            listener.onPlaceSelectionCanceled();
                        }
                    }

                    @Override
                    public void onFailure(Call<AutocompletePlaceDetails> call, Throwable t) {
                        // A network failure is also reported as a cancellation, not through
                        // onPlacesAutocompleteFailure.
                        listener.onPlaceSelectionCanceled();
                    }
                });
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onPlaceSelectionCanceled();
            }
        }
        return handled;
    }


    /**
     * Opens the autocomplete activity
     */
    private void findPlaceActivity() {
        CitySearchActivity.startCitySearchActivity(activity, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * Opens the autocomplete activity
     */
    private void findPlaceFragment() {
        CitySearchActivity.startCitySearchActivity(fragment, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    /**
     * fragment.getActivity() returns null while the fragment is detached.
     */
    @Nullable
    private Context getContext() {
        if (activity != null) {
            return activity;
        } else if (fragment != null) {
            return fragment.getActivity();
        }
        throw new IllegalStateException("Activity or Fragment must be not null");
    }
}
