/*
 * Holds the active AppConfig and answers every getter from it, starting with a built-in default
 * until a better source arrives. Three sources can replace it, and two flags enforce their
 * priority. A Facebook app link is applied whenever it parses, even over an intent config. An
 * intent deep link is skipped once Facebook's config is set. An API config is applied only when
 * neither link config has loaded. Because of this, arrival order matters: an API config applied
 * first is still overwritten by a later link config.
 */
package com.galreria.util;

import com.galreria.api.entity.AppConfig;
import com.galreria.api.entity.LoginType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class AppConfigManager {

    private final AppLinkDataParser parser;
    private AppConfig appConfig;

    /**
     * These flags are set only after a link parses successfully, so a malformed link leaves the
     * lower-priority sources free to apply.
     */
    private boolean configFromIntentLoaded = false;
    private boolean configFromFacebookLoaded = false;

    public AppConfigManager() {
        initDefaultApiConfig();
        parser = new AppLinkDataParser();
    }

    private void initDefaultApiConfig() {
        AppConfig defaultConfig = new AppConfig(true, 2, Collections.singletonList(LoginType.fb), new ArrayList<>(), false, false);
        setAppConfig(defaultConfig);
        Timber.d("Initialising config with default values: %s", appConfig.toString());
    }

    public void onFacebookAppLinkDataLoaded(String deepLinkUri) {
        if (deepLinkUri == null) {
            return;
        }

        AppConfig config = parser.parse(deepLinkUri);
        if (config == null) {
            Timber.e("Failed to parse Facebook's AppLink Data: %s", deepLinkUri);
            return;
        }

        configFromFacebookLoaded = true;
        setAppConfig(config);
        Timber.d("Setting config from Facebook: %s", config.toString());
    }

    private void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void onAppConfigLoaded(AppConfig appConfig) {
        // An API config without a login list is ignored, and the current config stays in place.
        if (appConfig == null || appConfig.getLogin() == null) {
            return;
        }

        /* Early opt out:
           - if facebook config is already loaded,
           - or if intent config is already loaded,
           because they have a higher priority than what the API returns.
           */
        if (configFromFacebookLoaded || configFromIntentLoaded) {
            return;
        }

        Timber.d("Setting config from API: %s", appConfig.toString());
        setAppConfig(appConfig);
    }

    public void processIntentData(String deepLink) {
        // The priority check runs before parsing, so once Facebook's config has loaded, later
        // intents are never parsed.
        if (configFromFacebookLoaded) { // Facebook's config has a higher priority
            return;
        }

        if (deepLink == null) {
            return;
        }

        AppConfig config = parser.parse(deepLink);
        if (config == null) {
            return;
        }

        configFromIntentLoaded = true;
        setAppConfig(config);
        Timber.d("Setting config from Intent: %s", config.toString());
    }

    public boolean isShowOnboarding() {
        return appConfig.isShowOnboarding();
    }

    public int getOnboardingId() {
        return appConfig.getOnboardingId();
    }

    public List<LoginType> getLogin() {
        return appConfig.getLogin();
    }

    public List<Long> getFeaturedLocals() {
        return appConfig.getFeaturedLocals();
    }

    public boolean isAppUpdateRequired() {
        return appConfig.isAppUpdateRequired();
    }

    public boolean isAppUpdateSuggested() {
        return appConfig.isAppUpdateSuggested();
    }
}
