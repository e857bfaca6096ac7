/*
 * A JSON payload tagged with its event type. The type is kept inside the JSON and also as a plain
 * name, which the socket client uses to register listeners.
 */
package com.galreria.socket_io;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EventMessage extends JSONObject {
    private static final String EVENT_TYPE = "eventType";
    private final String eventType;

    public EventMessage(EventType eventType) {
        super();
        this.eventType = eventType.name();
        try {
            this.put(EVENT_TYPE, eventType);
        } catch (JSONException e) {
            Timber.e(e, "Could not add eventType '%s'", eventType);
        }
    }

    public String getEventType() {
        return eventType;
    }
}
