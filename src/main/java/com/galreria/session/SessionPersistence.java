/*
 * Stores the signed-in user's id and access token in a private SharedPreferences file and reads
 * them back, with clear() wiping both. Writes use apply(), so reads in this process see them
 * immediately while the disk write happens later.
 */
package com.galreria.session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class SessionPersistence {
    private static final String SESSION_PERSISTENCE = "session-persistence";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN";
    private final SharedPreferences sharedPreferences;

    public SessionPersistence(Context context) {
        sharedPreferences = context.getSharedPreferences(SESSION_PERSISTENCE, Context.MODE_PRIVATE);
    }

    void clear() {
        sharedPreferences.edit().clear().apply();
    }

    void saveAccessToken(String token) {
        sharedPreferences.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    @Nullable
    String readAccessToken() {
        return  sharedPreferences.getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * userId must be non-null, since putLong takes a primitive long and unboxing null throws.
     */
    void saveUserId(Long userId) {
        sharedPreferences.edit().putLong(KEY_USER_ID, userId).apply();
    }

    @Nullable
    Long readUserId() {
        // contains() tells a missing id (null) apart from a stored 0, which getLong's default
        // alone could not.
        if (sharedPreferences.contains(KEY_USER_ID)) {
            return sharedPreferences.getLong(KEY_USER_ID, 0);
        }
        return null;
    }
}
