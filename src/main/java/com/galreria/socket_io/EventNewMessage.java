/*
 * An event message that adds the converser's id to the JSON payload. If the put fails, the error
 * is only logged and the message is sent without that field.
 */
package com.galreria.socket_io;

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
