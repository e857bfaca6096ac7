/*
 * Presenter for paying a booking with a new card. onAttach shows a receipt built from the
 * BookingPayment. onPayClicked starts the payment chain, and onDetach cancels any chain still
 * running through the shared CompositeSubscription. The chain first fetches the server time, then
 * sends the buyBooking request. HTTP error bodies are read as PaymentResult, and any code other
 * than Authorised is turned into an error. On success it records analytics and shows a dialog
 * whose OK button goes back through Navigation.
 */
package com.galreria.payments;

import adyen.com.adyenpaysdk.pojo.CardPaymentData;

import androidx.annotation.NonNull;

import com.galreria.MainApplication;
import com.galreria.analytics.Analytics;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.BookingPaymentArguments;
import com.galreria.api.entity.PaymentResult;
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

class NewCardBookingPresenter implements NewCardPresenter {

    private final NewCardView view;
    private final GalreRiaApiV2 apiV2;
    private final BookingPayment payment;

    private final UserSession userSession;
    private final Navigation navigation;

    private final Serializer serializer;
    private final ResourceProvider resourceProvider;
    private final Analytics analytics;
    /**
     * Holds every payment chain started by onPayClicked. clear in onDetach unsubscribes them but
     * leaves the composite usable, so a pay click after the next attach still works.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public NewCardBookingPresenter(GalreRiaApiV2 apiV2,
                                   BookingPayment payment,
                                   NewCardView view,
                                   UserSession userSession,
                                   Navigation navigation,
                                   Serializer serializer,
                                   ResourceProvider resourceProvider,
                                   Analytics analytics) {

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
        // Rebuilt from the same payment on every attach. Nothing here depends on the network.
        view.showReceipt(ReceiptViewModel.from(resourceProvider, payment));
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    @Override
    public void onPayClicked(@NonNull CardPaymentData cardPaymentData) {
        // Clears the previous attempt's error before a new attempt starts.
        view.hideErrorMessage();

        // Progress shows on subscribe and hides after success or error. Callbacks run on the UI
        // scheduler because they touch the view. As for a membership, the card data is stamped
        // with the server time and only Authorised counts as paid.
        add(
                apiV2.getTime()
                        .flatMap(timeResponse -> {
                            // The card data object is changed in place, so the time is set before
                            // serialize is called on the next line.
                            cardPaymentData.setGenerationTime(new Date(timeResponse.getTimeStampMillis()));
                            // Sends the booking id, the currency and full price from PriceInfo,
                            // the hour count, a false flag and the serialized card data for the
                            // current user.
                            return apiV2.buyBooking(userSession.getUserId(),
                                    new BookingPaymentArguments(payment.getBookingId(),
                                            payment.getPriceInfo().getCurrency(),
                                            payment.getPriceInfo().getFullPrice(),
                                            payment.getHours(),
                                            false,
                                            cardPaymentData.serialize()));
                        })
                        .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                        .doOnSubscribe(() -> view.showProgress(true))
                        .doAfterTerminate(() -> view.showProgress(false))
                        .onErrorResumeNext(new HttpExceptionToResponse(serializer).invoke(PaymentResult.class))
                        .flatMap(result -> {
                            // A result with no code counts as an API error, not a payment failure.
                            if (result.getResultCode() == null) {
                                return Single.error(new ApiError("BuyBookingError"));
                            } else if (result.getResultCode() != PaymentResultCode.Authorised) {
                                // HTTP error bodies reach this flatMap as well, as PaymentResult.
                                // Any code present but not Authorised becomes a PaymentException
                                // carrying that code and the server's message.
                                return Single.error(new PaymentException(result.getResultCode(), result.getResponseMessage()));
                            }
                            return Single.just(result);
                        })
                        .subscribe(
                                response -> {
                                    // Analytics is recorded only after an Authorised result.
                                    analytics.upfrontPayment(payment.getPriceInfo());
                                    view.showPaymentSuccessDialog(PaymentsSuccessViewModel.from(resourceProvider, payment));
                                },
                                e -> {

                                    // A payment failure shows the result code's name as the title
                                    // and the server message as the text.
                                    if (e instanceof PaymentException) {
                                        PaymentException paymentException = (PaymentException) e;
                                        view.showErrorMessage(paymentException.getResultCode().toString(), paymentException.getResponseMessage());
                                    } else {
                                        // Other errors get the generic message. These include a
                                        // failed time request, a network failure, or the ApiError
                                        // for a missing code.
                                        view.showGenericErrorMessage();
                                    }

                                    // Every failure is logged, whichever message the user sees.
                                    Timber.e(e, "BuyBookingError");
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
        // Leaves the card screen once the user confirms the success dialog.
        navigation.goBack();
    }

    private void add(Subscription subscription) {
        // Every subscription goes through here so onDetach can cancel it.
        compositeSubscription.add(subscription);
    }
}
