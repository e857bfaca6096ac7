/*
 * Adds a converserId field to a newMessage event payload; a failed put is only logged, and the
 * payload is kept without that field.
 */
package com.galreria.socketio;

import org.json.JSONException;

import timber.log.Timber;

public class EventNewMessage extends EventMessage {

    private final static String FIELD_CONVERSER_ID = "converserId";

    public EventNewMessage(long converserId) {
        super(EventType.newMessage);
        try {
            this.put(FIELD_CONVERSER_ID, converserId);
        } catch (JSONException e) {
            Timber.e(e, "Could not add converserId field with value %d", converserId);
        }
    }
}
