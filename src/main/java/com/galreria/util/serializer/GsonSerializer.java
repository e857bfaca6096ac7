/*
 * Wraps a supplied Gson instance to turn objects into JSON strings and back, checking for null
 * before Gson is reached.
 */
package com.galreria.util.serializer;

import com.google.gson.Gson;

/**
 * Serializer backed by Gson. A null object serializes to null and a null string deserializes to
 * null.
 */
public class GsonSerializer implements Serializer {

    private final Gson gson;

    public GsonSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public <T> String serialize(T t) {
        if (t == null) {
            return null;
        }
        return gson.toJson(t);
    }

    @Override
    public <T> T deserialize(String serializedObject, Class<T> type) {
        if (serializedObject == null) {
            return null;
        }
        // The Class token fixes the result type, so Gson maps the JSON onto that class's fields.
        return gson.fromJson(serializedObject, type);
    }
}
