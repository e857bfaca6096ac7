// Stand-in for Firebase Instance ID (com.google.firebase.iid): the token is a random string made once
// per install and kept in the app's preferences; nothing is registered anywhere.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /** As in the SDK, needs FirebaseApp.initializeApp first. */
    public static FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        return instance;
    }

    public synchronized String getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        // The SDK's getToken returns null until a token comes back from the server; this stub
        // always returns one, made locally.
        if (token == null) {
            token = random(8) + ":APA91b" + random(100);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
