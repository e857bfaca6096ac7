/*
 * Both callbacks hand off at once to app-wide singletons: incoming data goes to NotificationUtils
 * and token changes go to MainApplication.userSession. No state is kept here. Firebase calls
 * onMessageReceived off the main thread.
 */
package com.galreria.util;

import androidx.annotation.NonNull;

import com.galreria.MainApplication;
import com.galreria.api.entity.FCMDataMessage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push messages: a data message about a new chat message becomes a notification, and
 * a new registration token is sent to the server for the session user.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        NotificationUtils.getInstance().notify(FCMDataMessage.from(remoteMessage.getData()));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        MainApplication.userSession.onTokenShouldRefresh();
    }
}
