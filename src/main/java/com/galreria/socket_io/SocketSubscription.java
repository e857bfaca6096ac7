/*
 * Pairs one event message with one listener on the socket client instance fetched at construction.
 * Calls to subscribe and unsubscribe must be balanced, because the client counts listeners and
 * disconnects when the count returns to zero.
 */
package com.galreria.socket_io;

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
