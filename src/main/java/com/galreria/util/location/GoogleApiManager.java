/*
 * Contract for connecting to and disconnecting from a shared Google API client.
 */
package com.galreria.util.location;

import com.google.android.gms.common.api.GoogleApiClient;

import rx.Observable;

public interface GoogleApiManager {
    Observable<GoogleApiClient> connect();
    void disconnect();
}
