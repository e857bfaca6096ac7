/*
 * Collects app-wide constants: the Facebook read permissions, the default page size, HTTP status
 * codes, request header names, API identifiers and relative URL paths. The host is read from
 * string resources on each call.
 */
package com.galreria.util;

import com.galreria.MainApplication;
import com.galreria.R;

public class ConfigurationConstants {
    public static final String[] FACEBOOK_READ_PERMISSIONS = {"public_profile", "email", "user_photos", "user_birthday", "user_location"};
    public static final int DEFAULT_REQUEST_LIMIT = 24;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final String HEADER_SA_ANDROID_DEV = "SA-ANDROID-DEV";
    public static final String HEADER_SA_ANDROID_DEV_INFO = "SA-ANDROID-DEV-INFO";
    public static final String API_V1 = "api_v1";
    public static final String API_V2 = "api_v2";
    public static final String API_INFO = "api_info";
    public static final String HEADER_AUTHORIZATION_NAME = "authorization";

    public static final String SUPPORT_EMAIL = "support@app.example";

    /**
     * 1024 * 1024 = 1,048,576 bytes. This constant and the ones after it are package-private, so
     * they are visible only within com.galreria.util.
     */
    final static int MB = 1024 * 1024;
    final static String LOCALS_PATH = "/locals/";
    final static String URL_SETTINGS = "/settings";
    final static String URL_PRIVACY_POLICY = "/info/privacy-policy";
    final static String URL_TERMS_OF_SERVICE = "/info/terms-of-service";
    final static String IMAGES_HOST = "http://images.example/";

    public static String getHost() {
        // This requires MainApplication.context to be set before the call.
        return MainApplication.context.getString(R.string.host);
    }
}
