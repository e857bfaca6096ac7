/*
 * Lazily builds a GoogleApiClient for the location API and reuses it for every later connect
 * subscription. Each subscription creates its own connected, suspended and failed callbacks, so it
 * receives the client on connection or an error otherwise, and an already connected client is
 * emitted immediately. Callbacks stay registered after they deliver, so an earlier subscriber
 * still receives later connection events. disconnect keeps the client instance, so the next
 * connect reconnects that same client.
 */
package com.galreria.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import rx.Observable;

public class GoogleApiManagerImpl implements GoogleApiManager{

    private final Api<? extends Api.ApiOptions.NotRequiredOptions> api = LocationServices.API;
    private final Context context;

    /**
     * Null until the first subscription to connect builds it, and kept after disconnect so later
     * connects can reuse it.
     */
    GoogleApiClient apiClient;

    public GoogleApiManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GoogleApiClient> connect() {
        return Observable.create(subscriber -> {
            // Each subscriber's callbacks are attached to the client: at its creation, or before
            // it reconnects, so they deliver to every subscriber waiting for the connection.
            GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
                @SuppressLint("CheckResult")
                @Override
                public void onConnected(@Nullable Bundle bundle) {
                    // Emits the shared client without completing, so consumers such as take(1)
                    // decide when the stream stops.
                    subscriber.onNext(apiClient);
                }

                @Override
                public void onConnectionSuspended(int i) {
                    // A suspension ends this subscriber's stream with an error instead of waiting
                    // for the client to reconnect.
                    subscriber.onError(new GoogleApiManagerException("GoogleApiClient connection suspended"));
                }
            };
            GoogleApiClient.OnConnectionFailedListener failedListener = connectionResult -> {
                subscriber.onError(new GoogleApiManagerException("GoogleApiClient connection failed:"+ connectionResult));
            };
            // On the first subscription the callbacks are passed to the builder, and connect then
            // starts the asynchronous connection.
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(context)
                        .addConnectionCallbacks(callbacks)
                        .addOnConnectionFailedListener(failedListener)
                        .addApi(api)
                        .build();
                apiClient.connect();
            } else if (apiClient.isConnected()) {
                subscriber.onNext(apiClient);
            } else {
                // Client exists but is not connected, so reconnect it
                apiClient.registerConnectionCallbacks(callbacks);
                apiClient.registerConnectionFailedListener(failedListener);
                apiClient.connect();
            }
        });
    }

    @Override
    public void disconnect() {
        // Does nothing if connect was never subscribed, and the client object is kept for reuse.
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
}
