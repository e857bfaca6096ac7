/*
 * Start-up settings covering onboarding, login types, featured local ids and update flags, built
 * through lombok's builder or the explicit constructor.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AppConfig {

    boolean showOnboarding;
    int onboardingId;
    List<LoginType> login;
    List<Long> featuredLocals;
    boolean appUpdateRequired;
    boolean appUpdateSuggested;

    /**
     * Lombok's builder calls this constructor with arguments in field declaration order, so the
     * two orders must stay aligned.
     */
    public AppConfig(boolean showOnboarding, int onboardingId, List<LoginType> login,
                     List<Long> featuredLocals, boolean appUpdateRequired, boolean appUpdateSuggested) {
        this.showOnboarding = showOnboarding;
        this.onboardingId = onboardingId;
        this.login = login;
        this.featuredLocals = featuredLocals;
        this.appUpdateRequired = appUpdateRequired;
        this.appUpdateSuggested = appUpdateSuggested;
    }
}
