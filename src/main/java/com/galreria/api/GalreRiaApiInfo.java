/*
 * Retrofit endpoint emitting the Android app configuration once per subscription.
 */
package com.galreria.api;

import com.galreria.api.entity.AppConfig;

import retrofit2.http.GET;

import rx.Single;

public interface GalreRiaApiInfo {
	@GET("config/android")
	Single<AppConfig> getAppConfig();
}
