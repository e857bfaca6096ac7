/*
 * Stateless singleton that acts as the raw Action1 error callback for the user session
 * subscription; it casts each received object to Throwable and passes it to
 * AdditionalAnalyticsImpl.logRefreshUserFailure.
 */
package com.galreria.analytics;

import rx.functions.Action1;

final class RefreshUserFailureAction implements Action1 {

  private static final RefreshUserFailureAction instance;

  static {
    instance = new RefreshUserFailureAction();
  }

  private RefreshUserFailureAction() {
    super();
  }

  public static Action1 getInstance() {
    return instance;
  }

  @Override public void call(Object throwable) {
    AdditionalAnalyticsImpl.logRefreshUserFailure((Throwable) throwable);
  }
}
