/*
 * Lists the user actions and log events the app reports, each as a method with no return value.
 * Callers need not know which backends receive an event. The Adjust, debug and delegating classes
 * implement it.
 */
package com.galreria.analytics;

import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;

public interface Analytics {

    void allowLocation();

    void disallowLocation();

    void enableLocation();

    void notEnableLocation();

    void becomeLocal();

    void bookLocal();

    void membershipSelected(PriceInfo membershipPrice, Duration duration);

    void buyMembership(PriceInfo membershipPrice);

    void contactLocal();

    void login(String method);

    void signUp(String method);

    void upfrontPayment(PriceInfo price);

    void viewLocal(Long id);

    void viewLocal30Sec(Long id);

    void logMessage(String message);

    void logLifecycle(String className, String eventName);

    void logContentViewEvent(String name, String type, String id);

    void logCitySearch(String q);

    void logInvite();

    void onUserLoaded(User user);
}
