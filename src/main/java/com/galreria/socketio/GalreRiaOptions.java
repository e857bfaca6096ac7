package com.galreria.socketio;

import io.socket.client.IO;

class GalreRiaOptions extends IO.Options {

    /**
     * Socket.io options passing the access token in the connection query.
     */
    GalreRiaOptions(String accessToken) {
        // For example, access token abc gives the query token=abc.
        this.query = "token=" + accessToken;
    }
}
