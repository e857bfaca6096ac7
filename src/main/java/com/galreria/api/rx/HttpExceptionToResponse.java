/*
 * Returns an RxJava error handler that turns HTTP failures into success: the error body is
 * deserialized into the requested class and emitted as the value. If the failure is not HTTP, or
 * the body deserializes to null, the original throwable is re-emitted unchanged.
 */
package com.galreria.api.rx;

import com.galreria.util.serializer.Serializer;

import java.nio.charset.Charset;

import retrofit2.adapter.rxjava.HttpException;

import rx.Single;
import rx.functions.Func1;

public class HttpExceptionToResponse {

    private final Serializer serializer;

    public HttpExceptionToResponse(Serializer serializer) {
        this.serializer = serializer;
    }

    public <T> Func1<Throwable, Single<? extends T>> invoke(Class<T> responseClass) {
        return throwable -> {
            if (throwable instanceof HttpException) {
                // Cloning the buffer leaves the response body's own bytes unconsumed.
                String errorBody = ((HttpException) throwable).response().errorBody()
                        .source().buffer().clone().readString(Charset.forName("UTF-8"));

                T response = serializer.deserialize(errorBody, responseClass);

                if(response != null) {
                    return Single.just(response);
                }
            }
            return Single.error(throwable);
        };
    }

}
