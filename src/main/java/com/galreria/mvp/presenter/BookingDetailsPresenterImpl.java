/*
 * Drives a booking-details screen for one conversation. onAttach loads the conversation, keeps it
 * in a field and renders it, and later actions read either that field or the conversation id from
 * the arguments. Accept, decline, cancel, offer, confirm and report actions send API requests with
 * progress shown on the UI thread, and most of them navigate back on success. All subscriptions go
 * into one composite that onDetach clears. Request failures pass through onError, which logs,
 * shows the message and leaves the screen; onActivityResult reads a payment drop-in result.
 */
package com.galreria.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.braintreepayments.api.dropin.DropInResult;
import com.galreria.MainApplication;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.AcceptBookingParams;
import com.galreria.api.entity.AcceptOfferParams;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.BookingConfirmActionParams;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.MessageAction;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.ReportParams;
import com.galreria.mvp.model.BookingDetailsViewModel;
import com.galreria.mvp.view.BookingDetailsView;
import com.galreria.payments.BookingPayment;
import com.galreria.payments.PaymentsProvider;
import com.galreria.session.UserSession;
import com.galreria.util.bundle.ArgumentsProvider;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.util.rx.RxLoginChecker;
import com.galreria.util.rx.RxSchedulers;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Holds no state beyond the loaded conversation and the subscription composite, so any handler
 * that dereferences conversation must run only after onAttach has delivered it.
 */
public class BookingDetailsPresenterImpl implements BookingDetailsPresenter {

    private final BookingDetailsView view;
    private final GalreRiaApiV1 apiV1;
    private final GalreRiaApiV2 apiV2;
    private final ArgumentsProvider argumentsProvider;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    private final Navigation navigation;
    private final PaymentsProvider paymentsProvider;
    private final ResourceProvider resourceProvider;
    private final RxLoginChecker loginChecker;
    /**
     * onDetach clears the composite rather than unsubscribing it, so the same composite keeps
     * accepting subscriptions if the presenter is attached again.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Null until the first conversation response arrives in onAttach. It is set in doOnNext before
     * the subscriber renders, so the view and the click handlers work from the same object.
     */
    private Conversation conversation;


    /**
     * All collaborators are injected, and nothing is requested until onAttach.
     */
    public BookingDetailsPresenterImpl(BookingDetailsView view, GalreRiaApiV1 apiV1,
                                       GalreRiaApiV2 apiV2,
                                       RxSchedulers rxSchedulers,
                                       ArgumentsProvider argumentsProvider,
                                       UserSession userSession,
                                       Navigation navigation,
                                       PaymentsProvider paymentsProvider,
                                       ResourceProvider resourceProvider,
                                       RxLoginChecker loginChecker) {
        this.view = view;
        this.apiV1 = apiV1;
        this.apiV2 = apiV2;
        this.argumentsProvider = argumentsProvider;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.navigation = navigation;
        this.paymentsProvider = paymentsProvider;
        this.resourceProvider = resourceProvider;
        this.loginChecker = loginChecker;
    }

    @Override
    public void onAttach() {
        // The request runs on the IO scheduler and its result is handled on the UI scheduler. The
        // response then passes through the login checker before it is stored and rendered.
        add(apiV2.getConversation(userSession.getUserId(), argumentsProvider.getConversationId())
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .flatMapObservable(loginChecker::checkWithNavigateBack)
                .doOnNext(response -> conversation = response.getConversation())
                .doOnSubscribe(() -> view.showContent(false))
                .subscribe(response -> {
                    // Content is revealed only once the conversation has been stored;
                    // doOnSubscribe hid it, and a failed load goes to onError, which leaves the
                    // screen instead.
                    view.showContent(true);
                    view.showBookingDetails(BookingDetailsViewModel.from(resourceProvider,
                            MainApplication.countryUtils,
                            response.getConversation(),
                            userSession.getUser()));
                }, e -> onError(e, "Failed to get conversation:" + argumentsProvider.getConversationId())));

        // Each reply text is checked for at least 20 characters: a 19-character text shows the
        // input error, and a 20-character text clears it.
        add(view.getReplyInput().map(text -> text.length() >= 20).subscribe(b -> view.showInputError(!b)));
    }


    @Override
    public void onDetach() {
        // Unsubscribes every pending request and the reply-input listener, so no callback reaches
        // a detached view.
        compositeSubscription.clear();
    }

    private void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    /**
     * Shared failure path: it logs with the throwable, shows the same text to the user, then
     * navigates back, so a failed load or action that comes here closes the screen.
     */
    protected void onError(Throwable e, String errorMessage) {
        Timber.e(e, errorMessage);
        view.showError(errorMessage);
        navigation.goBack();
    }

    @Override
    public void onPendingRequestYesClicked() {
        // Accepts with the discuss action. Progress is shown from subscription until the request
        // terminates either way, and success leaves the screen.
        add(apiV2.acceptBooking(userSession.getUserId(),
                argumentsProvider.getConversationId(),
                new AcceptBookingParams(MessageAction.discuss))
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(message -> navigation.goBack(), e -> {
                    onError(e, "Failed to accept booking [discuss]:" + argumentsProvider.getConversationId());
                }));
    }

    @Override
    public void onPendingRequestNoClicked() {
        // Reads the loaded conversation for the name shown in the dialog.
        view.showDeclineDialog(conversation.getName());
    }

    @Override
    public void onCancelButtonClicked() {
        view.showCancelDialog();
    }

    @Override
    public void onCancellationConfirm() {
        // Cancels by the conversation id from the arguments, so unlike the confirm and pay
        // handlers it does not need the loaded conversation.
        add(apiV2.cancelBooking(userSession.getUserId(),
                argumentsProvider.getConversationId())
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(message -> navigation.goBack(), e -> {
                    onError(e, "Failed to cancel booking:" + argumentsProvider.getConversationId());
                }));

    }

    @Override
    public void onConfirmYesClicked() {
        // Logs a positive confirmation for the loaded booking, then asks the v1 API for the review
        // only after that call succeeds; a failure in either call reaches the same error handler.
        // Success opens the review screen with the conversation's review status and id.
        add(apiV2.logBookingConfirmAction(userSession.getUserId(),
                argumentsProvider.getConversationId(),
                new BookingConfirmActionParams(conversation.getBooking().getBookingId(), true))
                .flatMap(v -> apiV1.review(userSession.getUserId(), argumentsProvider.getConversationId()))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(o -> navigation.goToReview(conversation.getReviewStatus(), conversation.getId()), e -> {
                    navigation.goBack();
                    onError(e, "Failed to logBookingConfirmAction false");
                }));

    }

    @Override
    public void onConfirmNoClicked() {
        // Logs a negative confirmation for the loaded booking and leaves the screen whether the
        // call succeeds or fails.
        add(apiV2.logBookingConfirmAction(userSession.getUserId(),
                argumentsProvider.getConversationId(),
                new BookingConfirmActionParams(conversation.getBooking().getBookingId(), false))
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(v -> navigation.goBack(), e -> {
                    navigation.goBack();
                    onError(e, "Failed to logBookingConfirmAction false");
                }));

    }

    @Override
    public void onPayClicked() {
        // Builds the payment entirely from the loaded booking: the guest full price and its
        // currency, the location name, the formatted date and the hours. It then hands the payment
        // to the payments provider.
        paymentsProvider.buyBooking(new BookingPayment(
                conversation.getBooking().getBookingId(),
                new PriceInfo(
                        conversation.getBooking().getGuestPriceInfo().getFullPrice(),
                        conversation.getBooking().getGuestPriceInfo().getCurrency()),
                conversation.getBooking().getLocation().getName(),
                conversation.getBooking().getDateFormatted(),
                conversation.getBooking().getHours()));
    }

    @Override
    public void onDeclineDialogChangeTimeClicked() {
        // Same request as onPendingRequestYesClicked, but with the discussTime action.
        add(apiV2.acceptBooking(userSession.getUserId(),
                argumentsProvider.getConversationId(),
                new AcceptBookingParams(MessageAction.discussTime))
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(message -> navigation.goBack(), e -> {
                    onError(e, "Failed to accept booking [discussTime]:" + argumentsProvider.getConversationId());
                }));
    }

    @Override
    public void onDeclineDialogDeclineClick() {
        // Declines the booking by user and conversation id, and any successful response leaves the
        // screen.
        add(apiV2.declineBooking(userSession.getUserId(),
                argumentsProvider.getConversationId())
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(o -> navigation.goBack(), e -> {
                    onError(e, "Failed to decline booking:" + argumentsProvider.getConversationId());
                }));
    }

    @Override
    public void onOfferSkipClicked() {
        // Declines the offer, keyed only by the user and conversation ids.
        add(apiV2.declineOffer(userSession.getUserId(),
                argumentsProvider.getConversationId())
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(message -> navigation.goBack(), e -> {
                    onError(e, "Failed to decline offer:" + argumentsProvider.getConversationId());
                }));
    }

    @Override
    public void onOfferReplyClicked() {
        // Only reveals the reply input; nothing is sent here.
        view.showOfferReplyInput(true);
    }

    @Override
    public void onOfferReplySend(String message) {
        // Accepts the offer with the given reply text. This method does not check the text length
        // itself.
        add(apiV2.acceptOffer(userSession.getUserId(),
                argumentsProvider.getConversationId(),
                new AcceptOfferParams(message))
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(response -> navigation.goBack(), e -> {
                    onError(e, "Failed to accept offer:" + argumentsProvider.getConversationId());
                }));
    }


    @Override
    public void onReportFlagClicked() {
        view.showReportDialog();
    }

    @Override
    public void onReportDialogSendClicked() {
        // The report carries the booking action plus the response and request message contents,
        // each null when that message is absent. Success shows a confirmation and keeps the screen
        // open.
        Booking booking = conversation.getBooking();
        add(apiV1.report(userSession.getUserId(), argumentsProvider.getConversationId(),
                new ReportParams(MessageAction.booking, booking.getResponseMessage() != null ?
                        booking.getResponseMessage().getContent() :
                        null, booking.getRequestMessage() != null ?
                        booking.getRequestMessage().getContent() :
                        null))
                .subscribeOn(rxSchedulers.getIoScheduler())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(v -> view.showReportSuccess(), e -> {
                    onError(e, "Failed to report:" + argumentsProvider.getConversationId());
                }));
    }

    @Override
    public void onToolbarAvatarClick() {
        // Opens the profile by conversation id, whereas onMessageAvatarClick uses the request
        // message's sender.
        navigation.goToLocalProfile(conversation.getId());
    }

    @Override
    public void onMessageAvatarClick() {
        // Requires the loaded booking to have a request message.
        navigation.goToLocalProfile(conversation.getBooking().getRequestMessage().getSender());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 154 is handled; results for other codes are ignored.
        if (requestCode == 154) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the drop-in result is read from the intent, and its payment nonce is
                // only logged.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                String nonce = result.getPaymentMethodNonce().getNonce();
                Timber.d("result: " + nonce);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Timber.d("canceled");
            } else {
                // Any result code other than OK or CANCELED logs a generic line and reads the
                // error extra from the intent.
                Timber.d("error");
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            }
        }
    }
}
