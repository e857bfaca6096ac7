/*
 * Drives an inbox screen by fetching pages of conversations for the session user through the API
 * on the I/O scheduler, handling the answers on the UI scheduler and keeping them in a
 * TabInboxModel that showInbox hands to the view after most changes. The first load, the next page
 * and the refresh all end in addConversations, which appends the page, stores the paging cursor
 * lastMessageId and recomputes the empty-inbox flags. A refresh clears the list before appending.
 * Every request is held in one CompositeSubscription that onDetach clears. Unread and open events
 * edit conversations already in the model, and clicks pass a conversation id to navigation.
 */
package com.galreria.mvp.presenter;

import androidx.annotation.NonNull;

import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Conversations;
import com.galreria.event.ConversationOpenEvent;
import com.galreria.event.UnreadConversationEvent;
import com.galreria.mvp.model.TabInboxModel;
import com.galreria.mvp.view.TabInboxView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabInboxPresenterImpl implements TabInboxPresenter {
        private final TabInboxView inboxView;
        private final GalreRiaApiV2 api;
        private final UserSession userSession;
        private final RxSchedulers rxSchedulers;
        private final Navigation navigation;

        private final TabInboxModel model;

        /**
         * Paging cursor taken from the last page received. null asks the API for the first page,
         * which is why the first load and refresh pass null while loadNextPage passes this value.
         */
        private Long lastMessageId;

        /**
         * Holds every running request. clear() cancels them but leaves the composite usable, so
         * requests added after a later attach still run.
         */
        private CompositeSubscription subscription = new CompositeSubscription();

        public TabInboxPresenterImpl(TabInboxView inboxView, GalreRiaApiV2 api,
            RxSchedulers rxSchedulers, UserSession userSession, Navigation navigation) {
                this.inboxView = inboxView;
                this.api = api;
                this.rxSchedulers = rxSchedulers;
                this.userSession = userSession;
                this.navigation = navigation;

                // The model lives as long as the presenter, so its conversations survive a detach
                // and attach.
                model = new TabInboxModel();
        }

        @Override
        public void onAttach() {
                // An empty list means nothing has loaded yet, so a full first load runs. A kept
                // list is refreshed instead, and the refresh replaces it with the newest first
                // page.
                if (model.getConversations().size() == 0) {
                        loadInitialConversations();
                } else {
                        onRefresh();
                }

                // Shows the current model at once, before any request answers.
                showInbox();
        }

        private void showInbox() {
                inboxView.showInbox(model);
        }

        /**
         * The synchronized guard on the loading flag keeps two first loads from running together.
         */
        private synchronized void loadInitialConversations() {
                if (model.isLoadingConversations()) return;

                // Sets the flag before subscribing, so a call arriving before the request starts
                // returns at the guard above.
                showLoading(true);

                // doAfterTerminate clears the flag after success or error. A request cancelled by
                // onDetach skips it, which is why onDetach resets the flags itself.
                subscription.add(
                        api.getConversations(userSession.getUserId(), /* starting from */ null)
                                .subscribeOn(rxSchedulers.getIoScheduler())
                                .observeOn(rxSchedulers.getUiScheduler())
                                .doOnSubscribe(() -> showLoading(true))
                                .doAfterTerminate(() -> showLoading(false))
                                .subscribe(this::addConversations, this::onError)
                );
        }

        @Override
        public void deleteConversation(Conversation conversation) {

                showLoading(true);

                subscription.add(
                        api.deleteConversation(userSession.getUserId(), conversation.getId())
                                .subscribeOn(rxSchedulers.getIoScheduler())
                                .observeOn(rxSchedulers.getUiScheduler())
                                .doOnSubscribe(() -> showLoading(true))
                                .doAfterTerminate(() -> showLoading(false))
                                .subscribe(aVoid -> {
                                        // The conversation leaves the list only after the server
                                        // confirms the delete.
                                        deleteOneConversation(conversation);
                                }, this::onError)
                );
        }

        private void deleteOneConversation(Conversation conversation) {
                // Clears the loading flag and the error message before doAfterTerminate runs, so
                // the redraw below already shows the list without the spinner.
                showLoading(false);

                // List.remove drops the first element equal to the given one by equals; if none
                // matches, the list is unchanged but the view is still redrawn.
                model.getConversations().remove(conversation);

                model.setEmptyInbox(emptyInbox());
                model.setConversationsVisible(!emptyInbox());

                showInbox();
        }

        private void addConversations(Conversations conversations) {
                // Appends with no duplicate check, so a page that overlaps the held list adds
                // those conversations again.
                model.getConversations().addAll(conversations.getConversations());

                lastMessageId = conversations.getLastMessageId();
                // Once the last page is flagged, loadNextPage returns at its guard until a refresh
                // resets the flag.
                model.setAllConversationsLoaded(conversations.isLastPage());

                model.setEmptyInbox(emptyInbox());
                model.setConversationsVisible(!emptyInbox());

                showInbox();
        }

        /**
         * Compares each incoming conversation with each held one and, for every match, logs it and
         * sets the error message. It neither skips nor removes the duplicate.
         */
        private void assertNoConversationDuplicates(Conversations conversations) {
                for (Conversation convToAdd: conversations.getConversations()) {
                        for (Conversation conv: model.getConversations()) {
                                if (isDuplicate(convToAdd, conv)) {
                                        Timber.e("Duplicate conversation to be added: %s", convToAdd);

                                        model.setErrorMessage("Duplicate conversation to be added.");
                                }
                        }
                }
        }

        /**
         * Two null ids count as duplicates. Otherwise the ids must both be present and equal by
         * equals, so ids 5 and 5 match, and 5 and null do not.
         */
        private boolean isDuplicate(@NonNull Conversation me, @NonNull Conversation other) {
                return (me.getId() == null)
                    ? other.getId() == null
                    : other.getId() != null && me.getId().equals(other.getId());
        }

        private boolean emptyInbox() {
                return model.getConversations().isEmpty();
        }

        private void onError(Throwable e) {
                model.setErrorMessage("Failed loading conversations. Please retry.");

                showInbox();
        }

        /**
         * Each change of the loading state also clears any error message before redrawing.
         */
        private void showLoading(boolean show) {
                model.setErrorMessage(null);
                model.setLoadingConversations(show);
                showInbox();
        }

        @Override
        public void onDetach() {
                // Cancels running requests so their results no longer reach the view after detach.
                // Their doAfterTerminate no longer runs, so the loading flags are cleared here and
                // the next attach loads and pages again.
                subscription.clear();
                model.setLoadingConversations(false);
                model.setLoadingNextPage(false);
                model.setRefreshing(false);
        }

        @Override
        public synchronized void loadNextPage() {
                // Skips when the last page is already held or a page request is running.
                if (model.isAllConversationsLoaded() || model.isLoadingNextPage()) return;

                // Sets the flag before subscribing, so a second call during the wait returns at
                // the guard.
                showLoadingNextPage(true);

                Timber.d("Loading next page. lastMessageId=%s", lastMessageId);

                // Sends the stored cursor, so the API answers with the page after the last one
                // received; addConversations appends it.
                subscription.add(
                        api.getConversations(userSession.getUserId(), lastMessageId)
                                .subscribeOn(rxSchedulers.getIoScheduler())
                                .observeOn(rxSchedulers.getUiScheduler())
                                .doOnSubscribe(() -> showLoadingNextPage(true))
                                .doAfterTerminate(() -> showLoadingNextPage(false))
                                .subscribe(this::addConversations, this::onError)
                );

        }

        /**
         * Reaches the view directly rather than through showInbox, and unlike showLoading it
         * leaves the error message as it is.
         */
        private void showLoadingNextPage(boolean show) {
                model.setLoadingNextPage(show);

                inboxView.showLoadingNextPage(show);
        }

        @Override
        public void onRefresh() {
                // Clears the last-page flag so paging can run again after the list is replaced.
                // Refreshes are not guarded, so two can run at once.
                model.setAllConversationsLoaded(false);

                subscription.add(
                        api.getConversations(userSession.getUserId(), /* starting from */ null)
                                .subscribeOn(rxSchedulers.getIoScheduler())
                                .observeOn(rxSchedulers.getUiScheduler())
                                .doOnSubscribe(() -> showRefreshing(true))
                                .doAfterTerminate(() -> showRefreshing(false))
                                .subscribe(this::refreshConversations, this::onError)
                );
        }

        private void refreshConversations(Conversations conversations) {
                // The old list is dropped only once the new first page has arrived, so a failed
                // refresh keeps it.
                model.getConversations().clear();
                // addConversations overwrites this at once with the cursor from the new page.
                lastMessageId = null;

                addConversations(conversations);
        }

        private void showRefreshing(boolean show) {
                model.setErrorMessage(null);
                model.setRefreshing(show);
                showInbox();
        }

        @Override
        public void onUnreadConversationEvent(UnreadConversationEvent event) {
                // Only the first conversation with the event's id is marked unread. Conversations
                // without an id never match.
                for (Conversation conv: model.getConversations()) {
                        if (conv.getId() != null && conv.getId().longValue() == event.getId()) {
                                conv.setUnread(true);
                                break;
                        }
                }

                showInbox();
        }

        @Override
        public void onConversationOpenEvent(ConversationOpenEvent event) {
                // Only conversations of type conversation with a matching id are marked read, and
                // only the first match. The view is redrawn even when nothing matched.
                for (Conversation conv: model.getConversations()) {
                        if (conv.getType() == Conversation.Type.conversation
                            && conv.getId() != null
                            && conv.getId().longValue() == event.getConversationId().longValue()) {
                                conv.setUnread(false);
                                break;
                        }
                }

                showInbox();
        }

        @Override
        public void onConversationClicked(Conversation conversation) {
                // A locked conversation opens booking details, and any other opens the
                // conversation; both receive the conversation's id.
                if (conversation.isLocked()) {
                        navigation.goToBookingDetails(conversation.getId());
                } else {
                        navigation.goToConversation(conversation.getId());
                }
        }

        @Override
        public void onTripOffersClicked() {
                navigation.goToTripOffers();
        }
}
