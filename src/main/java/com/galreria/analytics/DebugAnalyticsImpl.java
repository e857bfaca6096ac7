/*
 * Writes each analytics call to Timber at verbose level instead of sending it to any service,
 * which shows which events fire. Most methods log only their own name through the track template
 * and ignore their arguments. membershipSelected, logLifecycle, logContentViewEvent, logCitySearch
 * and onUserLoaded put their arguments into the message.
 */
package com.galreria.analytics;

import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;

import timber.log.Timber;

public class DebugAnalyticsImpl implements Analytics {

    /**
     * The placeholder is filled with the method name; for example, bookLocal logs "Debug Analytics
     * - track: bookLocal".
     */
    private static final String TRACK_MESSAGE_TEMPLATE = "Debug Analytics - track: %s";

    @Override
    public void allowLocation() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "allowLocation");
    }

    @Override
    public void disallowLocation() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "disallowLocation");
    }

    @Override
    public void enableLocation() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "enableLocation");
    }

    @Override
    public void notEnableLocation() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "notEnableLocation");
    }

    @Override
    public void becomeLocal() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "becomeLocal");
    }

    @Override
    public void bookLocal() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "bookLocal");
    }

    @Override
    public void membershipSelected(PriceInfo membershipPrice, Duration duration) {
        // Built by concatenation instead of the template, so the message has no prefix and no
        // separator after the name, for example "membershipSelected" directly followed by the
        // price's toString, and null values show as "null".
        Timber.v("membershipSelected" + membershipPrice + "," + duration);
    }

    @Override
    public void buyMembership(PriceInfo membershipPrice) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "buyMembership");
    }

    @Override
    public void contactLocal() {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "contactLocal");
    }

    @Override
    public void login(String method) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "login");
    }

    @Override
    public void signUp(String method) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "signUp");
    }

    @Override
    public void upfrontPayment(PriceInfo price) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "upfrontPayment");

    }

    @Override
    public void viewLocal(Long id) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "viewLocal");

    }

    @Override
    public void viewLocal30Sec(Long id) {
        Timber.v(TRACK_MESSAGE_TEMPLATE, "viewLocal30Sec");
    }

    @Override
    public void logMessage(String message) {
        // Only the name "logMessage" is logged; the message text passed in is dropped.
        Timber.v(TRACK_MESSAGE_TEMPLATE, "logMessage");
    }

    @Override
    public void logLifecycle(String className, String eventName) {
        // Logged as className and eventName joined by "#". For example, className "Main" and
        // eventName "onCreate" give "Main#onCreate".
        Timber.v(className + "#" + eventName);
    }

    @Override
    public void logContentViewEvent(String name, String type, String id) {
        // The three values are logged comma-separated without labels, so their order (name,
        // type, id) is the only way to tell them apart.
        Timber.v("%s, %s, %s", name, type, id);
    }

    @Override
    public void logCitySearch(String q) {
        // The query is logged as given, so an empty query shows as "logCitySearch q=".
        Timber.v("logCitySearch q=%s", q);
    }

    @Override
    public void logInvite() {
        Timber.v("logInvite");
    }

    @Override
    public void onUserLoaded(User user) {
        // The user is concatenated through its toString, so a null user logs "onUserLoaded: null".
        Timber.v("onUserLoaded: " + user);
    }
}
