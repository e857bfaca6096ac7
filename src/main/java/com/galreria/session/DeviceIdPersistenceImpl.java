/*
 * Keeps the device id in its own private SharedPreferences file under a single key. Writes are
 * applied asynchronously. Reads fall back to ID_UNKNOWN when nothing is stored, while exists()
 * reports whether the key is present at all.
 */
package com.galreria.session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class DeviceIdPersistenceImpl implements DeviceIdPersistence {

    private static final String ID_UNKNOWN = "unkown";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String FILENAME_DEVICE_ID = "device_id_info";
    private final SharedPreferences preference;

    public DeviceIdPersistenceImpl(@NonNull final Context context) {
        this.preference = context.getSharedPreferences(FILENAME_DEVICE_ID, Context.MODE_PRIVATE);
    }

    @Override
    public void putId(String deviceId) {
        preference.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    @Override
    public String getId() {
        // The fallback is an ordinary string, so callers that must know whether an id was really
        // saved should ask exists() instead.
        return preference.getString(KEY_DEVICE_ID, ID_UNKNOWN);
    }

    @Override
    public boolean exists() {
        return preference.contains(KEY_DEVICE_ID);
    }
}
