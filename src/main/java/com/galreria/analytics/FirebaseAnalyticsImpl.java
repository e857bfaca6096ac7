/*
 * Reports app events to Firebase Analytics, except the view-local events, which go to the
 * Crashlytics log. The constructor turns collection on and subscribes to the user session stream.
 * Each present user sets the City and Country user properties and logs a "login" event, and each
 * absent one clears those properties. Most event methods funnel into logMessage, which sends one
 * "customEventMessage" event whose single Message parameter holds the method name or a formatted
 * string. Typed arguments such as PriceInfo, Duration or the login method are not sent.
 */
package com.galreria.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;
import com.galreria.session.UserSession;

import timber.log.Timber;

public class FirebaseAnalyticsImpl implements Analytics {

	private static final String USER_PROPERTY_CITY = "City";
	private static final String USER_PROPERTY_COUNTRY = "Country";

	private final FirebaseAnalytics firebaseAnalytics;

	public FirebaseAnalyticsImpl(Context context, UserSession userSession) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);

		// Under the Observable contract an error ends this subscription, so after the Timber log
		// no later login or logout reaches Firebase.
		userSession.userObservable()
			.subscribe(
				user -> {
					if (user.isPresent()) {
						firebaseLogUser(user.get());
					} else {
						firebaseLogOutUser();
					}
				},
				e -> Timber.e(e, "Additional analytics failed to RefreshUser")
			);
	}

	/**
	 * Setting a user property to null removes it in Firebase, so events after logout carry no City
	 * or Country.
	 */
	private void firebaseLogOutUser() {
		firebaseAnalytics.setUserProperty(USER_PROPERTY_CITY, null);
		firebaseAnalytics.setUserProperty(USER_PROPERTY_COUNTRY, null);
	}

	private void firebaseLogUser(User user) {
		// getLocation() is dereferenced twice without a check, so a present user must carry a
		// location.
		firebaseAnalytics.setUserProperty(USER_PROPERTY_CITY, user.getLocation().getName());
		firebaseAnalytics.setUserProperty(USER_PROPERTY_COUNTRY, user.getLocation().getCountryCode());
		Bundle bundle = new Bundle();
		// The numeric id is sent as its decimal string, e.g. 42 becomes "42".
		bundle.putString("item_id", Long.toString(user.getId()));
		bundle.putString("item_name", user.getName());
		firebaseAnalytics.logEvent("login", bundle);
	}

	@Override
	public void allowLocation() {
		logMessage("allowLocation");
	}

	@Override
	public void disallowLocation() {
		logMessage("disallowLocation");
	}

	@Override
	public void enableLocation() {
		logMessage("enableLocation");
	}

	@Override
	public void notEnableLocation() {
		logMessage("notEnableLocation");
	}

	@Override
	public void becomeLocal() {
		logMessage("becomeLocal");
	}

	@Override
	public void bookLocal() {
		logMessage("bookLocal");
	}

	@Override
	public void membershipSelected(PriceInfo priceInfo, Duration duration) {
		logMessage("membershipSelected");
	}

	@Override
	public void buyMembership(PriceInfo priceInfo) {
		logMessage("buyMembership");
	}

	@Override
	public void contactLocal() {
		logMessage("contactLocal");
	}

	@Override
	public void login(String method) {
		logMessage("login");
	}

	@Override
	public void signUp(String method) {
		logMessage("signUp");
	}

	@Override
	public void upfrontPayment(PriceInfo priceInfo) {
		logMessage("upfrontPayment");
	}

	@Override
	public void logMessage(String message) {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("Message", message);
			firebaseAnalytics.logEvent("customEventMessage", bundle);
		}
	}

	@Override
	public void logLifecycle(String className, String eventName) {
		// e.g. ("MainActivity", "onResume") is sent as the Message "logLifecycle
		// MainActivity.onResume".
		logMessage(String.format("logLifecycle %s.%s", className, eventName));
	}

	@Override
	public void logContentViewEvent(String contentName, String contentType, String contentId) {
		logMessage(String.format("logContentViewEvent %s, %s, %s", contentName, contentType, contentId));
	}

	@Override
	public void logCitySearch(String query) {
		logMessage(String.format("logCitySearch q=%s", query));
	}

	@Override
	public void logInvite() {
		logMessage("logInvite");
	}

	@Override
	public void onUserLoaded(User user) {
		// The text after the prefix comes from User's toString.
		logMessage("onUserLoaded " + user);
	}

	@Override
	public void viewLocal(Long localId) {
		// Goes to the Crashlytics log at DEBUG priority with the method name as tag; a null
		// localId prints as "localId=null".
		Crashlytics.log(Log.DEBUG, "viewLocal", "localId=" + localId);
	}

	@Override
	public void viewLocal30Sec(Long localId) {
		Crashlytics.log(Log.DEBUG, "viewLocal30Sec", "localId=" + localId);
	}
}
