/*
 * Holds one process-wide socket.io connection, opened with the logged-in user's access token, and
 * counts the listeners on it. startListening reconnects when the count leaves zero, registers the
 * handler under the message's event type and emits startListening with the payload. stopListening
 * reverses these steps and disconnects when the count returns to zero. A log-out event on the app
 * bus disconnects the socket and clears the singleton, so the next getInstance builds a fresh
 * connection.
 */
package com.galreria.socketio;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.event.UserLogOutEvent;
import com.galreria.session.UserSession;
import com.squareup.otto.Subscribe;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import timber.log.Timber;

public class SocketClient {
    private static SocketClient instance;
    private static final String EVENT_START_LISTENING = "startListening";
    private static final String EVENT_STOP_LISTENING = "stopListening";

    private Socket socket;
    UserSession userSession = MainApplication.userSession;
    /**
     * Calls to startListening minus calls to stopListening; the socket is reconnected when this
     * leaves zero and disconnected when it returns to zero.
     */
    private int listeners = 0;

    @SuppressWarnings("ConstantConditions")
    private SocketClient() {
        super();
        try {
            // If the host string is not a valid URI, socket stays null and only a toast is shown.
            socket = IO.socket(MainApplication.context.getString(R.string.socket_host), getSocketOptions());
            socket.connect();
        } catch (URISyntaxException e) {
            Timber.e(e, "Could not create socket.io connection");
            Toast.makeText(MainApplication.context, "Could not create socket.io connection", Toast.LENGTH_SHORT).show();
        }

        // Registration lets onUserLogOutEvent receive log-out events from the bus.
        MainApplication.bus.register(this);
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    @NonNull
    private IO.Options getSocketOptions() {
        return new GalreRiaOptions(userSession.getAccessToken());
    }

    private void disconnect() {
        if ((socket != null) && socket.connected()){
            socket.disconnect();
        }
    }

    void startListening(final EventMessage eventMessage, Emitter.Listener listener) {
        if (listeners == 0) {
            reconnect();
        }
        listeners++;
        socket.on(eventMessage.getEventType(), listener);
        socket.emit(EVENT_START_LISTENING, eventMessage);
    }

    @SuppressWarnings("ConstantConditions")
    private void reconnect() {
        if ((socket != null) && !socket.connected()) {
            socket.connect();
        }
    }

    /**
     * The socket speaks with the token of the user logged in when it was built: on log-out it is
     * closed, and the next getInstance() builds one with the next user's token.
     */
    @Subscribe
    public void onUserLogOutEvent(UserLogOutEvent event) {
        MainApplication.bus.unregister(this);
        if (socket != null) {
            socket.disconnect();
        }
        instance = null;
    }

    void stopListening(final EventMessage eventMessage, Emitter.Listener listener) {
        listeners--;
        socket.emit(EVENT_STOP_LISTENING, eventMessage);
        socket.off(eventMessage.getEventType(), listener);
        if (listeners == 0) {
            disconnect();
        }
    }
}
