/*
 * Wraps an event message for Gson output. toString serializes this wrapper through Gson reflection
 * and creates a new Gson instance on every call.
 */
package com.galreria.socket_io;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode
public class SocketEvent {

    @Getter
    @Setter
    EventMessage eventMessage;

    public SocketEvent(EventMessage eventMessage) {
        this.eventMessage = eventMessage;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
