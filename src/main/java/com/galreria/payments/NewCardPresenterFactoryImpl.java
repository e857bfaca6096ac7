/*
 * Holds the shared dependencies of both card payment presenters. In create, it picks one presenter
 * based on the payment found in the arguments. A membership payment takes priority when both are
 * present. When neither is present, create throws IllegalStateException, so the screen cannot
 * start without a payment.
 */
package com.galreria.payments;

import com.galreria.analytics.Analytics;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.session.UserSession;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.serializer.Serializer;

class NewCardPresenterFactoryImpl implements NewCardPresenterFactory {

    private final NewCardView view;
    private final GalreRiaApiV1 apiV1;
    /**
     * Only the membership presenter receives apiV1. The booking presenter is built with apiV2
     * alone.
     */
    private final GalreRiaApiV2 apiV2;

    private final UserSession userSession;
    private final Navigation navigation;

    private final Serializer serializer;
    private final ResourceProvider resourceProvider;
    private final Analytics analytics;

    public NewCardPresenterFactoryImpl(GalreRiaApiV1 apiV1, GalreRiaApiV2 apiV2, NewCardView view, UserSession userSession, Navigation navigation, Serializer serializer, ResourceProvider resourceProvider, Analytics analytics) {
        this.apiV1 = apiV1;
        this.apiV2 = apiV2;
        this.view = view;
        this.userSession = userSession;
        this.navigation = navigation;
        this.serializer = serializer;
        this.resourceProvider = resourceProvider;
        this.analytics = analytics;
    }

    @Override
    public NewCardPresenter create(ArgumentsProvider argumentsProvider) {

        MembershipPayment membershipPayment = argumentsProvider.getMembershipPayment();
        BookingPayment bookingPayment = argumentsProvider.getBookingPayment();

        // The membership is checked first, so a bundle holding both payments leads to the
        // membership presenter.
        if (membershipPayment != null) {
            return new NewCardMembershipPresenter(apiV1, apiV2, membershipPayment, view, userSession, navigation, serializer, resourceProvider, analytics);
        } else if (bookingPayment != null) {
            return new NewCardBookingPresenter(apiV2, bookingPayment, view, userSession, navigation, serializer, resourceProvider, analytics);
        } else {
            // Reached when the arguments hold neither payment, for example a screen launched
            // without the startActivity helpers.
            throw new IllegalStateException("Unable to create NewCardPresenter");
        }

    }
}
