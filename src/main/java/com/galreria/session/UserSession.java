/*
 * Holds the signed-in session. The id and access token live in SessionPersistence, while the
 * loaded User is cached in memory and published through a BehaviorSubject, so new subscribers get
 * the latest value at once. Logging in saves the credentials, then loads the user and re-registers
 * the messaging token through UserSessionController; a failed load logs the user out. Logging out
 * clears stored data, posts a logout event and publishes an absent user. setAnalytics must be
 * called before any user is loaded or logged out, because updateUser reports to analytics.
 */
package com.galreria.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.login.LoginManager;
import com.google.common.base.Optional;
import com.galreria.analytics.Analytics;
import com.galreria.api.AuthResponse;
import com.galreria.api.AuthenticationStatus;
import com.galreria.api.entity.User;
import com.galreria.event.UserLoadedEvent;
import com.galreria.event.UserLogOutEvent;
import com.galreria.util.bus.EventBus;
import com.galreria.util.preference.AppPreference;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class UserSession {
    private final LoginManager fbLoginManager;
    private final SessionPersistence sessionPersistence;
    private final EventBus bus;
    private final UserSessionController userSessionController;
    private final AppPreference appPreference;
    private User user;
    private Analytics analytics;

    /**
     * Starts with an absent value so early subscribers receive "no user" instead of waiting.
     */
    private BehaviorSubject<Optional<User>> userSubject = BehaviorSubject.create(Optional.absent());

    public UserSession(
        EventBus bus,
        SessionPersistence sessionPersistence,
        LoginManager fbLoginManager,
        UserSessionController userSessionController,
        AppPreference appPreference)
    {
        this.bus = bus;
        this.sessionPersistence = sessionPersistence;
        this.fbLoginManager = fbLoginManager;
        this.userSessionController = userSessionController;
        this.appPreference = appPreference;

        // A stored user id means a session survived from an earlier run, so the user is reloaded
        // straight away; errors here are only logged, and the load's own error path logs out.
        if (getUserId() != null) {
            onUserLogIn(getUserId()).subscribe(
                user -> {},
                (e) -> onError(e)
            );
        }
    }

    private void updateUser(User user) {
        this.user = user;
        userSubject.onNext(Optional.fromNullable(user));

        analytics.onUserLoaded(this.user);
    }

    @NonNull
    public Observable<Optional<User>> userObservable() {
        return userSubject;
    }

    @NonNull
    public Single<User> refreshUser() {
        // Reloads the user for the stored id and publishes it on success; nothing is requested
        // until the caller subscribes.
        return userSessionController.refreshUser(this.getUserId())
            .doOnSuccess(this::updateUser);
    }

    public boolean isLoggedIn() {
        // Both the token and the id must be stored; either one alone does not count as logged in.
        return getAccessToken() != null && getUserId() != null;
    }

    public void logOut() {
        // Token removal runs in the background; local state below is cleared at once without
        // waiting for the server.
        if (getUserId() != null) {
            userSessionController.removeNotificationRegistrationToken(getUserId())
                .subscribe(
                    b -> {},
                    e -> onError(e)
                );
        }

        fbLoginManager.logOut();
        sessionPersistence.clear();
        appPreference.clear();
        bus.post(new UserLogOutEvent());
        // Publishing null reaches subscribers as Optional.absent().
        updateUser(null);
    }

    @NonNull
    public Single<User> onUserLogIn(@NonNull AuthResponse response, String loginType) {
        // Saving credentials and tracking happen in doOnSubscribe, so nothing is stored until the
        // returned Single is subscribed; the user is then loaded with the id from the response.
        return Single.just(response)
            .doOnSubscribe(() -> {
                trackOnUserLogIn(response.getStatus(), loginType);
                setAccessToken(response.getToken());
                setUserId(response.getUserId());
            })
            .flatMap(r -> onUserLogIn(response.getUserId()));
    }

    private void trackOnUserLogIn(@NonNull AuthenticationStatus status, @NonNull String loginType) {
        if (analytics == null) {
            Timber.e("No analytics to track user log in");
            return;
        }

        // Both logged and restored count as a login and registered as a sign-up; any other status
        // is not tracked.
        switch (status) {
            case logged:
                analytics.login(loginType);
                break;
            case registered:
                analytics.signUp(loginType);
                break;
            case restored:
                analytics.login(loginType);
                break;
        }
    }


    @NonNull
    private Single<User> onUserLogIn(@NonNull Long userId) {
        // The cached user is updated before UserLoadedEvent is posted, so the event carries the
        // new user; any error logs the whole session out.
        return userSessionController.refreshUserAndResendToken(userId)
            .doOnSuccess(this::updateUser)
            .doOnSuccess(u -> bus.post(new UserLoadedEvent(user)))
            .doOnError(e -> logOut());
    }

    public void removeUnreadConversation(Long conversationId) {
        // Ids are compared by long value because boxed Longs need not be the same object; only the
        // first match is removed, and returning right after remove keeps the loop from continuing
        // over a modified list.
        if (getUser() == null) return;

        List<Long> unreadConversationsIds = getUser().getUnreadConversationsIds();

        for (Long unreadId : unreadConversationsIds) {
            if (conversationId.longValue() == unreadId.longValue()) {
                unreadConversationsIds.remove(unreadId);
                return;
            }
        }
    }

    @Nullable
    public User getUser() {
        return user;
    }

    @Nullable
    public Long getUserId() {
        // Read from storage on each call, so it reflects the saved session even before the user
        // object is loaded.
        return sessionPersistence.readUserId();
    }

    private void setUserId(Long userId) {
        sessionPersistence.saveUserId(userId);
    }

    @Nullable
    public String getAccessToken() {
        return sessionPersistence.readAccessToken();
    }

    private void setAccessToken(String token) {
        sessionPersistence.saveAccessToken(token);
    }

    /**
     * Sends the current messaging token again for the stored user; with no stored id nothing is
     * sent.
     */
    public void onTokenShouldRefresh() {
        if (getUserId() != null) {
            userSessionController.resendNotificationRegistrationToken(getUserId())
                .subscribe(
                    b -> {},
                    e -> onError(e)
                );
        }
    }

    private void onError(Throwable e) {
        Timber.e(e, "Error refreshing UserSession data");
    }

    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }
}
