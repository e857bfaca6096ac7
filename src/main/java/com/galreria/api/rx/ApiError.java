/*
 * Checked throwable for API failures holding a wrapped cause, a message or an ApiErrorCode,
 * depending on the constructor used.
 */
package com.galreria.api.rx;

import com.galreria.api.entity.ApiErrorCode;

public class ApiError extends Throwable {
    private ApiErrorCode error;

    public ApiError(Throwable throwable) {
        super(throwable);
    }

    public ApiError(String message) {
        super(message);
    }

    public ApiError(ApiErrorCode error) {
        this.error = error;
    }

    /**
     * Null unless built from an ApiErrorCode.
     */
    public ApiErrorCode getError() {
        return error;
    }
}
