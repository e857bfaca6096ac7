/*
 * Builds a JSON payload tagged with an event type; the stored type name becomes the socket event
 * that SocketClient registers handlers under.
 */
package com.galreria.socketio;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EventMessage extends JSONObject {
    final private String eventType;
    private final static String EVENT_TYPE = "eventType";

    public EventMessage(EventType eventType) {
        this.eventType = eventType.name();
        try {
            this.put(EVENT_TYPE, eventType);
        } catch (JSONException e) {
            Timber.e(e, "Could not add eventType '%s'", eventType);
        }
    }

    String getEventType() {
        return eventType;
    }
}
