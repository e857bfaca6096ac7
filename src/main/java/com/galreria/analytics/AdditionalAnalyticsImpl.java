/*
 * Sends app analytics to Firebase Analytics and to Crashlytics. The constructor turns on Firebase
 * collection, starts Fabric with Crashlytics and Answers, and then subscribes to the user session
 * stream. Each present user sets city and country user properties, logs a Firebase LOGIN event and
 * sets the Crashlytics identifier and name; an absent user clears them. Errors from that stream go
 * to RefreshUserFailureAction, which logs them through Timber. Most interface callbacks become one
 * Firebase "customEventMessage" event through logMessage, while both viewLocal methods write debug
 * lines to the Crashlytics log instead.
 */
package com.galreria.analytics;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.common.base.Optional;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;
import com.galreria.session.UserSession;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

/**
 * Analytics implementation backed by Firebase and Crashlytics.
 */
public class AdditionalAnalyticsImpl implements Analytics {

  /**
   * User property keys, filled from the user's location on login and set to null on logout.
   */
  private static final String USER_PROPERTY_COUNTRY = "Country";
  private static final String USER_PROPERTY_CITY = "City";

  private final FirebaseAnalytics firebaseAnalytics;

  public AdditionalAnalyticsImpl(Application application, UserSession userSession) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    firebaseAnalytics.setAnalyticsCollectionEnabled(true);

    // Crashlytics
    Crashlytics crashlyticsKit = new Crashlytics.Builder()
        .core(new CrashlyticsCore.Builder()
            .disabled(false)
            .build())
        .build();
    // Fabric is started before the subscription below, so the static Crashlytics setters called
    // from it run against a started kit.
    Fabric.with(application, crashlyticsKit, new Answers());

    // Always refresh the analytics (e.g. possibly changed User position) with reactive hook up to UserSession
    userSession.userObservable().subscribe(optionalUser -> {
      // Each emission replaces the previous user's data, so a changed location reaches Firebase on
      // the next emission; an empty Optional stands for a logged-out session.
      if (optionalUser.isPresent()) {
        firebaseLogUser(optionalUser.get());
        crashlyticsLogUser(optionalUser.get());
      }
      else {
        firebaseLogOutUser();
        crashlyticsLogOutUser();
      }
    }, RefreshUserFailureAction.getInstance());
  }

  /**
   * Package-private and static so the stateless RefreshUserFailureAction singleton can call it
   * without an instance.
   */
  static void logRefreshUserFailure(Throwable throwable) {
    Timber.e(throwable, "Additional analytics failed to RefreshUser");
  }

  private void crashlyticsLogOutUser() {
    // Null is passed so the previous user's identifier and name stop being attached to later
    // reports.
    Crashlytics.setUserIdentifier(null);
    Crashlytics.setUserName(null);
  }

  private void firebaseLogOutUser() {
    // Firebase
    firebaseAnalytics.setUserProperty(USER_PROPERTY_CITY, null);
    firebaseAnalytics.setUserProperty(USER_PROPERTY_COUNTRY, null);
  }

  private void crashlyticsLogUser(User user) {
    Crashlytics.setUserIdentifier(String.valueOf(user.getId()));
    Crashlytics.setUserName(user.getName());
  }

  private void firebaseLogUser(User user) {
    // City name and country code are taken from the user's location object.
    firebaseAnalytics.setUserProperty(USER_PROPERTY_CITY, user.getLocation().getName());
    firebaseAnalytics.setUserProperty(USER_PROPERTY_COUNTRY, user.getLocation().getCountryCode());

    // The LOGIN event carries the numeric id as text, so id 42 is sent as ITEM_ID "42" with the
    // user's name as ITEM_NAME.
    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(user.getId()));
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, user.getName());
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
  }

  @Override public void allowLocation() {
    logMessage("allowLocation");
  }

  @Override public void disallowLocation() {
    logMessage("disallowLocation");
  }

  @Override public void enableLocation() {
    logMessage("enableLocation");
  }

  @Override public void notEnableLocation() {
    logMessage("notEnableLocation");
  }

  @Override public void becomeLocal() {
    logMessage("becomeLocal");
  }

  @Override public void bookLocal() {
    logMessage("bookLocal");
  }

  @Override public void membershipSelected(PriceInfo membershipPriceInfo, Duration duration) {
    logMessage("membershipSelected");
  }

  @Override public void buyMembership(PriceInfo membershipPriceInfo) {
    logMessage("buyMembership");
  }

  @Override public void contactLocal() {
    logMessage("contactLocal");
  }

  @Override public void login(String method) {
    logMessage("login");
  }

  @Override public void signUp(String method) {
    logMessage("signUp");
  }

  @Override public void upfrontPayment(PriceInfo price) {
    logMessage("upfrontPayment");
  }

  @Override
  public void logMessage(String message) {
    if (null != firebaseAnalytics) {
      // Every message goes out under one event name, so events are told apart only by the
      // "Message" parameter.
      Bundle bundle = new Bundle();
      bundle.putString("Message", message);
      firebaseAnalytics.logEvent("customEventMessage", bundle);
    }
  }

  @Override
  public void logLifecycle(String activityOrFragment, String event) {
    // For example, ("MainActivity", "onResume") is sent as "logLifecycle MainActivity.onResume".
    logMessage(String.format("logLifecycle %s.%s", activityOrFragment, event));
  }

  @Override public void logContentViewEvent(String contentName, String contentType, String id) {
    logMessage(String.format("logContentViewEvent %s, %s, %s", contentName, contentType, id));
  }

  @Override public void logCitySearch(String query) {
    logMessage(String.format("logCitySearch q=%s", query));
  }

  @Override public void logInvite() {
    logMessage("logInvite");
  }

  @Override public void onUserLoaded(User user) {
    // The user is joined into the message through its toString.
    logMessage("onUserLoaded " + user);
  }

  @Override
  public void viewLocal(Long localId) {
    // Crashlytics log line tagged "viewLocal"; id 7 gives "localId=7" and a null id gives
    // "localId=null".
    Crashlytics.log(Log.DEBUG, "viewLocal", "localId=" + localId);
  }

  @Override
  public void viewLocal30Sec(Long localId) {
    Crashlytics.log(Log.DEBUG, "viewLocal30Sec", "localId=" + localId);
  }
}
