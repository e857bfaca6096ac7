/*
 * Converts objects to Strings and back, given the target class.
 */
package com.galreria.util.serializer;

public interface Serializer {

    <T> String serialize(T t);

    <T> T deserialize(String serializedObject, Class<T> type);
}
