// Backend stand-in for the app's server: an error answered as its HTTP status and {"error":"<code>"}.
package com.galreria.server;

import java.util.LinkedHashMap;
import java.util.Map;

final class ApiError extends RuntimeException {
    final int status;
    final Map<String, Object> body = new LinkedHashMap<>();

    ApiError(int status, String code) {
        super(status + " " + code);
        this.status = status;
        body.put("error", code);
    }

    /** Adds a key the caller's parser reads beside "error" (e.g. success:false). */
    ApiError with(String key, Object value) {
        body.put(key, value);
        return this;
    }
}
