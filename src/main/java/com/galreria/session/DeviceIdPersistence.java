/*
 * Stores a device id once and reads it back, with an existence check.
 */
package com.galreria.session;

public interface DeviceIdPersistence {

    void putId(String deviceId);

    String getId();

    boolean exists();
}
