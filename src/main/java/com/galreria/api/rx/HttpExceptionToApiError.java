/*
 * Returns an RxJava error handler that always re-emits failures as ApiError. An HTTP error whose
 * body deserializes to an ErrorResponse carrying an error code becomes ApiError with that code;
 * any other failure is wrapped as the cause.
 */
package com.galreria.api.rx;

import com.galreria.api.entity.ErrorResponse;
import com.galreria.util.serializer.Serializer;

import java.nio.charset.Charset;

import retrofit2.adapter.rxjava.HttpException;

import rx.Single;
import rx.functions.Func1;

public class HttpExceptionToApiError {

    private final Serializer serializer;

    public HttpExceptionToApiError(Serializer serializer) {
        this.serializer = serializer;
    }

    public <T> Func1<Throwable, Single<T>> invoke() {
        return throwable -> {
            if (throwable instanceof HttpException) {
                // Reads a clone of the buffered bytes, so the body's own buffer is left
                // unconsumed.
                String errorBody = ((HttpException) throwable).response().errorBody()
                        .source().buffer().clone().readString(Charset.forName("UTF-8"));

                ErrorResponse errorResponse = serializer.deserialize(errorBody, ErrorResponse.class);

                // A parsed body lacking an error code falls through to the generic wrap below.
                if(errorResponse != null && errorResponse.getError() != null) {
                    return Single.error(new ApiError(errorResponse.getError()));
                }
            }
            return Single.error(new ApiError(throwable));
        };
    }

}
