/*
 * Socket.IO connection options that pass the access token to the server as a token query
 * parameter.
 */
package com.galreria.socket_io;

import io.socket.client.IO;

class GalreRiaOptions extends IO.Options{
     GalreRiaOptions(String token) {
        query = "token="+token;
    }
}
