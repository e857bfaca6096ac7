/*
 * Presenter for buying a membership with a new card. Its flow matches the booking presenter: a
 * receipt on attach, the payment chain on pay click, and cancellation through the
 * CompositeSubscription on detach. The chain fetches the time from apiV2, buys through apiV1 and
 * reads HTTP error bodies as BuyMembershipResponse. An Authorised result goes on to refresh the
 * user session. Success is shown only if the refreshed user's membership is active. Otherwise the
 * generic error appears, and payment failures show their result code and message.
 */
package com.galreria.payments;

import adyen.com.adyenpaysdk.pojo.CardPaymentData;

import androidx.annotation.NonNull;

import com.galreria.MainApplication;
import com.galreria.analytics.Analytics;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.BuyMembershipResponse;
import com.galreria.api.entity.MembershipPaymentArguments;
import com.galreria.api.entity.PaymentResultCode;
import com.galreria.api.rx.ApiError;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.serializer.Serializer;

import java.util.Date;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

class NewCardMembershipPresenter implements NewCardPresenter {

    private final NewCardView view;
    /**
     * Used only for the buyMembership call.
     */
    private final GalreRiaApiV1 apiV1;
    /**
     * Used only to fetch the server time.
     */
    private final GalreRiaApiV2 apiV2;
    private final MembershipPayment payment;
    private final UserSession userSession;
    private final Navigation navigation;

    private final Serializer serializer;
    private final ResourceProvider resourceProvider;
    private final Analytics analytics;
    /**
     * Holds the running payment chains. clear in onDetach cancels them and keeps the composite
     * usable for later clicks.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public NewCardMembershipPresenter(GalreRiaApiV1 apiV1,
                                      GalreRiaApiV2 apiV2,
                                      MembershipPayment payment,
                                      NewCardView view,
                                      UserSession userSession,
                                      Navigation navigation,
                                      Serializer serializer,
                                      ResourceProvider resourceProvider,
                                      Analytics analytics) {

        this.apiV1 = apiV1;
        this.apiV2 = apiV2;
        this.payment = payment;
        this.view = view;
        this.userSession = userSession;
        this.navigation = navigation;
        this.serializer = serializer;
        this.resourceProvider = resourceProvider;
        this.analytics = analytics;
    }

    @Override
    public void onAttach() {
        // Shows the price and duration receipt each time the screen attaches.
        view.showReceipt(ReceiptViewModel.from(resourceProvider, payment));
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    @Override
    public void onPayClicked(@NonNull CardPaymentData cardPaymentData) {
        // Hides any error left from an earlier attempt.
        view.hideErrorMessage();

        add(
                apiV2.getTime()
                        .flatMap(timeResponse -> {
                            // The card data is stamped in place with the server time, before it is
                            // serialized below.
                            cardPaymentData.setGenerationTime(new Date(timeResponse.getTimeStampMillis()));

                            // The request carries the currency and full price from PriceInfo, the
                            // duration, a false flag and the serialized card data for the current
                            // user.
                            return apiV1.buyMembership(userSession.getUserId(),
                                    new MembershipPaymentArguments(payment.getPriceInfo().getCurrency(),
                                            payment.getPriceInfo().getFullPrice(),
                                            payment.getDuration(),
                                            false,
                                            cardPaymentData.serialize()));
                        })
                        .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                        .doOnSubscribe(() -> view.showProgress(true))
                        .doAfterTerminate(() -> view.showProgress(false))
                        .onErrorResumeNext(new HttpExceptionToResponse(serializer).invoke(BuyMembershipResponse.class))
                        .flatMap(buyMembershipResponse -> {
                            // HTTP error bodies also arrive here as BuyMembershipResponse. When
                            // the response has no result, the else branch reports an ApiError.
                            if (buyMembershipResponse.getResult() != null) {
                                if (buyMembershipResponse.getResult().getResultCode() == PaymentResultCode.Authorised) {

                                    // The response is replaced by the refreshed user, so the
                                    // subscriber receives the user object instead of the payment
                                    // result.
                                    return userSession.refreshUser();

                                } else {
                                    // A result code other than Authorised becomes a
                                    // PaymentException with the server's code and message.
                                    return Single.error(
                                            new PaymentException(
                                                    buyMembershipResponse.getResult().getResultCode(),
                                                    buyMembershipResponse.getResult().getResponseMessage()
                                            )
                                    );
                                }
                            } else {
                                // A response without a result counts as an API error, not a
                                // payment failure.
                                return Single.error(new ApiError("BuyMembershipError"));
                            }
                        })
                        .subscribe(
                                user -> {
                                    // The payment can be Authorised while the refreshed user still
                                    // has no active membership. That case gets the generic error
                                    // and no analytics event.
                                    if (user.getMembership().isActive()) {
                                        analytics.buyMembership(payment.getPriceInfo());
                                        view.showPaymentSuccessDialog(PaymentsSuccessViewModel.from(resourceProvider, payment));
                                    } else {
                                        view.showGenericErrorMessage();
                                    }
                                },
                                e -> {

                                    // A payment failure uses the result code's name as the title
                                    // and the server message as the text.
                                    if (e instanceof PaymentException) {
                                        PaymentException paymentException = (PaymentException) e;
                                        view.showErrorMessage(paymentException.getResultCode().toString(), paymentException.getResponseMessage());
                                    } else {
                                        // Failures from the time request, the network, the user
                                        // refresh or the ApiError all get the generic message.
                                        view.showGenericErrorMessage();
                                    }

                                    // Every failure is logged under the same tag.
                                    Timber.e(e, "BuyMembershipError");
                                }
                        )
        );
    }

    @Override
    public void onCVVHelpClicked() {
        view.showCVVHelp();
    }

    @Override
    public void onPaymentSuccessDialogClicked() {
        // Confirming the success dialog leaves the card screen.
        navigation.goBack();
    }

    private void add(Subscription subscription) {
        // Each chain is registered so onDetach can cancel it.
        compositeSubscription.add(subscription);
    }
}
