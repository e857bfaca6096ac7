/*
 * Pairs an event payload with a handler on the shared SocketClient; each subscribe should be
 * matched by one unsubscribe to keep the client's listener count balanced.
 */
package com.galreria.socketio;

import io.socket.emitter.Emitter;

public class SocketSubscription {
    EventMessage eventMessage;
    private final Emitter.Listener listener;
    private final SocketClient socketClient;

    public SocketSubscription(EventMessage eventMessage, Emitter.Listener listener) {
        this.eventMessage = eventMessage;
        this.listener = listener;
        socketClient = SocketClient.getInstance();
    }

    public void subscribe() {
        socketClient.startListening(eventMessage, listener);
    }

    public void unsubscribe() {
        socketClient.stopListening(eventMessage, listener);
    }
}
