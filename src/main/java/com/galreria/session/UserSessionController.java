/*
 * Wraps the user-related server calls that UserSession makes: loading a user, and adding or
 * removing the device's Firebase messaging registration token. Each call returns a Single observed
 * on the UI scheduler and logs its outcome. refreshUserAndResendToken chains the two: it loads the
 * user, then sends the token, and still yields the user if the token call fails.
 */
package com.galreria.session;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.MessagingRegistrationTokenParams;
import com.galreria.api.entity.User;
import com.galreria.util.rx.RxSchedulers;

import rx.Single;

import timber.log.Timber;

public class UserSessionController {
    private final RxSchedulers rxSchedulers;
    private final GalreRiaApiV2 galreRiaApiV2;

    public UserSessionController(
            RxSchedulers rxSchedulers,
            GalreRiaApiV2 galreRiaApiV2
    ) {
        this.rxSchedulers = rxSchedulers;
        this.galreRiaApiV2 = galreRiaApiV2;
    }

    Single<User> refreshUser(@NonNull Long userId) {
        return galreRiaApiV2.getUser(userId)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSuccess(user -> Timber.d("Success: get user success:%d", userId))
                .doOnError((e) -> Timber.e(e, "Failure: failed to get user:%d", userId));
    }

    Single<Boolean> resendNotificationRegistrationToken(@NonNull Long userId) {
        // The token is read when this method is called, not when the Single is subscribed.
        final String token = FirebaseInstanceId.getInstance().getToken();

        // The server's reply is mapped to true, so callers learn only success or failure.
        return galreRiaApiV2.addMessagingRegistrationToken(userId, new MessagingRegistrationTokenParams(token))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> Timber.d("Start: register FCM Firebase messaging registration token: %s", token))
                .doOnSuccess((v) -> Timber.d("Success: register Firebase messaging registration token"))
                .doOnError((e) -> Timber.e(e, "Failure: register Firebase messaging registration token"))
                .map(v -> true);
    }

    Single<User> refreshUserAndResendToken(@NonNull Long userId) {
        // A failed token send is absorbed by onErrorResumeNext; for example, if the user loads and
        // the token call errors, the result is still that user, and only a failed user load fails
        // the whole Single.
        return refreshUser(userId)
                .flatMap(user -> this.resendNotificationRegistrationToken(userId)
                        .map(v -> user)
                        .onErrorResumeNext((e) -> Single.just(user))
                );
    }

    Single<Boolean> removeNotificationRegistrationToken(@NonNull Long userId) {
        final String token = FirebaseInstanceId.getInstance().getToken();
        // Mirrors the add call with the token read at call time and the result mapped to true.
        return galreRiaApiV2.removeMessagingRegistrationToken(userId, new MessagingRegistrationTokenParams(token))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> Timber.d("Start: remove Firebase messaging registration token: %s", token))
                .doOnSuccess((v) -> Timber.d("Success: remove Firebase messaging registration token"))
                .doOnError((e) -> Timber.e(e, "Failure: remove Firebase messaging registration token"))
                .map(v -> true);
    }
}
