package com.galreria.util.rx;

import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;

import rx.Observable;

/**
 * This class checks if a user is logged in.
 * If the user is not logged in, it navigates back and emits nothing.
 */
public class RxLoginChecker {

    private final Navigation navigation;
    private final UserSession userSession;

    public RxLoginChecker(UserSession userSession, Navigation navigation) {
        this.userSession = userSession;
        this.navigation = navigation;
    }

    /**
     * Passes t through only when the user is logged in. Otherwise it navigates back and returns an
     * empty Observable, so operators later in the chain never run for this value.
     */
    public <T> Observable<T> checkWithNavigateBack(T t) {
        if (!userSession.isLoggedIn()) {
            navigation.goBack();
            return Observable.empty();
        }

        return Observable.just(t);
    }
}
