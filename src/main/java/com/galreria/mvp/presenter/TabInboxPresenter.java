package com.galreria.mvp.presenter;

import com.galreria.api.entity.Conversation;
import com.galreria.event.ConversationOpenEvent;
import com.galreria.event.UnreadConversationEvent;
import com.galreria.mvp.presenter.base.BasePresenter;

/**
 * Tab inbox fragment presenter interface.
 */
public interface TabInboxPresenter extends BasePresenter {
    /**
     * On refresh action
     */
    void onRefresh();

    /**
     * Load next page of conversations.
     */
    void loadNextPage();

    /**
     * On conversation clicked event
     *
     * @param conversation conversation
     */
    void onConversationClicked(Conversation conversation);

    /**
     * On trip offers button pressed
     */
    void onTripOffersClicked();

    /**
     * Deletes conversation
     *
     * @param conversation Conversation
     */
    void deleteConversation(Conversation conversation);

    /**
     * On open event from event bus
     *
     * @param event event object
     */
    void onConversationOpenEvent(ConversationOpenEvent event);

    /**
     * On unread conversation status change.
     *
     * @param event event object
     */
    void onUnreadConversationEvent(UnreadConversationEvent event);
}
