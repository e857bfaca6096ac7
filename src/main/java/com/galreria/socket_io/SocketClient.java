package com.galreria.socket_io;

import androidx.annotation.NonNull;
import android.widget.Toast;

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

/**
 * Handle creation on Socket and connection
 */
public class SocketClient {

    private static final String EVENT_STOP_LISTENING = "stopListening";
    private static final String EVENT_START_LISTENING = "startListening";

    private Socket socket;

    private static SocketClient instance;

    UserSession userSession = MainApplication.userSession;

    /**
     * Number of active subscriptions. The connection is opened when this goes from 0 to 1 and
     * closed when it returns to 0, so start and stop calls must be paired.
     */
    private int listeners = 0;

    /**
     * Created on first use. The socket and its token come from the session at that moment, until
     * a log-out closes it.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    private SocketClient() {
        try {
            socket = IO.socket(MainApplication.context.getString(R.string.socket_host), getSocketOptions());
            socket.connect();
        } catch (URISyntaxException e) {
            String errorMessage = "Could not create socket.io connection";
            Timber.e(e, errorMessage);
            Toast.makeText(MainApplication.context, errorMessage, Toast.LENGTH_SHORT).show();
        }

        MainApplication.bus.register(this);

    }

    @NonNull
    private IO.Options getSocketOptions() {
        return new GalreRiaOptions(userSession.getAccessToken());
    }

    @Override
    protected void finalize() throws Throwable {
        MainApplication.bus.unregister(this);
        disconnect();
        super.finalize();
    }

    private void disconnect() {
        if (socket != null && socket.connected()) {
            socket.disconnect();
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

    void startListening(EventMessage eventMessage, Emitter.Listener listener) {
        // The first subscriber reconnects a socket that an earlier last unsubscribe had
        // disconnected.
        if (listeners == 0) {
            reconnect();
        }
        listeners++;
        socket.on(eventMessage.getEventType(), listener);
        socket.emit(EVENT_START_LISTENING, eventMessage);
    }

    private void reconnect() {
        if (socket != null && !socket.connected()) {
            socket.connect();
        }
    }

    void stopListening(EventMessage eventMessage, Emitter.Listener listener) {
        listeners--;
        // stopListening is emitted before the listener is removed and the socket closed, so the
        // server still receives it.
        socket.emit(EVENT_STOP_LISTENING, eventMessage);
        socket.off(eventMessage.getEventType(), listener);
        if (listeners == 0) {
            disconnect();
        }
    }
}
