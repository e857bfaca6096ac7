// Backend stand-in for the app's server: socket.io (Engine.IO 3) for the conversation's newMessage events.
package com.galreria.server;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handshake query token names the user. startListening/stopListening carry {eventType, converserId};
 * a message in the conversation with converserId is then emitted to that socket as its eventType.
 */
final class SocketServer {
    private static final String USER = "userId";
    private static final String LISTENING = "listening";

    private final SocketIOServer server;
    private final int port;

    SocketServer(int port, Store store) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> {
            synchronized (store) {
                Long user = store.tokens.get(String.valueOf(data.getSingleUrlParam("token")));
                return user == null ? AuthorizationResult.FAILED_AUTHORIZATION : AuthorizationResult.SUCCESSFUL_AUTHORIZATION;
            }
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            synchronized (store) {
                client.set(USER, store.tokens.get(client.getHandshakeData().getSingleUrlParam("token")));
            }
            client.set(LISTENING, ConcurrentHashMap.<String>newKeySet());
        });
        server.addEventListener("startListening", Map.class, (client, data, ack) -> listening(client).add(key(data)));
        server.addEventListener("stopListening", Map.class, (client, data, ack) -> listening(client).remove(key(data)));
    }

    private static String key(Map<?, ?> data) {
        Object converser = data.get("converserId");
        long id = converser instanceof Number ? ((Number) converser).longValue() : Long.parseLong(String.valueOf(converser));
        return data.get("eventType") + "/" + id;
    }

    private static Set<String> listening(SocketIOClient client) {
        Set<String> set = client.get(LISTENING);
        return set == null ? ConcurrentHashMap.newKeySet() : set;
    }

    /** Emits newMessage to each socket of user that listens to the conversation with converser. */
    void newMessage(long user, long converser, Map<String, Object> message) {
        for (SocketIOClient client : server.getAllClients()) {
            Long owner = client.get(USER);
            if (owner != null && owner == user && listening(client).contains("newMessage/" + converser)) {
                client.sendEvent("newMessage", message);
            }
        }
    }

    int port() {
        return port;
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop();
    }
}
