/*
 * Drives a chat screen for one conversation id. loadData follows the session's user stream,
 * fetches the conversation for each present user, renders its booking model, then chains the first
 * page of messages. Later pages come from loadMessages, which uses the page cursor lastMessageId
 * and the isLoading flag that loadMessagesObservable sets around each message request. Review,
 * profile and booking-details navigation work from the stored id or model. All subscriptions share
 * one composite that onDetach clears.
 */
package com.galreria.mvp.presenter;

import android.view.View;

import com.google.common.base.Optional;
import com.galreria.MainApplication;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.ConversationResponse;
import com.galreria.api.entity.MessageBody;
import com.galreria.api.entity.Messages;
import com.galreria.mvp.model.ConversationBookingDetailsModel;
import com.galreria.mvp.view.ConversationView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.rx.RxSchedulers;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ConversationPresenterImpl implements ConversationPresenter {

    private final ConversationView view;
    private final GalreRiaApiV2 api;
    private final RxSchedulers rxSchedulers;
    private final UserSession userSession;
    /**
     * Fixed for the screen, and used by every request and most navigation here instead of any id
     * from the loaded conversation.
     */
    private final long conversationId;
    private final NavigationImpl navigation;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Null until onConversationLoaded runs; onLeaveReviewButtonClicked reads it.
     */
    private ConversationBookingDetailsModel model;
    /**
     * Paging cursor: null means the next request fetches the first page, and each page replaces it
     * with that page's last message id.
     */
    private Long lastMessageId;
    /**
     * True from subscription to termination of a message request, so loadMessages does not start a
     * second page while one is in flight.
     */
    private boolean isLoading;
    /**
     * The last loadData; a later one drops it, so each user emission reloads the messages once.
     */
    private Subscription loadSubscription;

    public ConversationPresenterImpl(ConversationView view, GalreRiaApiV2 api,
                                     RxSchedulers rxSchedulers,
                                     UserSession userSession,
                                     long conversationId,
                                     NavigationImpl navigation) {
        this.view = view;
        this.api = api;
        this.rxSchedulers = rxSchedulers;
        this.userSession = userSession;
        this.conversationId = conversationId;
        this.navigation = navigation;
    }

    @Override
    public void onAttach() {
        // Marks the conversation as read in the session before loading it.
        userSession.removeUnreadConversation(conversationId);
        loadData();
    }

    @Override
    public void loadData() {
        lastMessageId = null;
        // Removing the previous subscription from the composite also unsubscribes it, so a
        // repeated loadData replaces the stream rather than running two.
        compositeSubscription.remove(loadSubscription);
        // Only present users pass. Each one triggers a conversation request, and once the
        // conversation is rendered the first message page is chained on.
        loadSubscription = userSession.userObservable()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .flatMap(user -> api.getConversation(user.getId(), conversationId)
                        .toObservable())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .doOnNext(this::onConversationLoaded)
                .flatMap(r -> loadMessagesObservable().toObservable())
                .subscribe(this::onMessagesSuccess, this::onError);
        add(loadSubscription);
    }


    private void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    private Single<Messages> loadMessagesObservable() {
        // The cursor is read when this method is called, so a call made while lastMessageId is
        // null fetches the first page.
        return MainApplication.galreRiaApiV2
                .getMessages(userSession.getUserId(),
                        conversationId,
                        lastMessageId)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> {
                    view.showAdapterProgress(true);
                    isLoading = true;
                })
                .doAfterTerminate(() -> {
                    view.showAdapterProgress(false);
                    isLoading = false;
                });
    }

    @Override
    public void onLeaveReviewButtonClicked(View view) {
        // Needs the model from a loaded conversation.
        navigation.goToReview(model.getReviewStatus(), model.getConverserId());
    }

    @Override
    public void onToolbarAvatarClick() {
        navigation.goToLocalProfile(conversationId);
    }

    @Override
    public void onBookingDetailsClicked() {
        navigation.goToBookingDetails(conversationId);
    }

    @Override
    public void onSendButtonClick(MessageBody message) {
        // The send button is disabled for the request's lifetime. The input is cleared only on
        // success, so a failed message keeps its text.
        add(MainApplication.galreRiaApiV2.sendMessage(
                userSession.getUserId(),
                conversationId,
                message)
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.enableSendButton(false))
                .doAfterTerminate(() -> view.enableSendButton(true))
                .subscribe(m -> {
                    view.showNewMessage(m);
                    view.clearTextInput();
                }, e -> {
                    Timber.e(e, "Failed to send message");
                    view.showError("Failed to send message");
                }));
    }

    @Override
    public void loadMessages() {
        // Paging needs a loaded first page. Before that page arrives, after an error reset, or
        // while a request is running, the call does nothing.
        if (!isLoading && lastMessageId != null) {
            add(loadMessagesObservable()
                    .subscribe(this::onMessagesSuccess, this::onError));
        }
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    private void onMessagesSuccess(Messages messages) {
        // firstPage must be computed before the cursor moves. With lastMessageId null the view
        // gets true, the cursor then takes the page's last id, say 42, and the next page reports
        // false.
        boolean firstPage = lastMessageId == null;
        view.showMessages(messages, firstPage);
        lastMessageId = messages.getLastMessageId();
    }

    private void onConversationLoaded(ConversationResponse response) {
        // Each load, a later user emission's too, requests the messages from the first page again.
        lastMessageId = null;
        view.setConversation(response.getConversation());
        model = ConversationBookingDetailsModel.from(response.getConversation(), userSession.getUserId());
        view.showConversationBookingDetails(model);
    }

    protected void onError(Throwable e) {
        // Clearing the cursor stops loadMessages paging until loadData fetches a first page again.
        // Failed message pages also reach here and show this conversation text.
        lastMessageId = null;
        String errorMessage = "Failed to get conversation:" + conversationId;
        Timber.e(e, errorMessage);
        view.showError(errorMessage);
    }

}
