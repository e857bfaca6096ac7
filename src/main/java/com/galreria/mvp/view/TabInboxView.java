package com.galreria.mvp.view;

import com.galreria.api.entity.Conversation;
import com.galreria.mvp.model.TabInboxModel;

import java.util.List;

/**
 * Inbox tab: separate indicators for first load, refreshing and next page, an empty state,
 * conversations and errors.
 */
public interface TabInboxView {

    void showProgressBar(boolean show);

    void showEmptyInboxViews(boolean show);

    void showErrorMessage(String message);

    void showConversations(List<Conversation> conversations);

    void showRefreshing(boolean refreshing);

    /**
     * Takes a whole TabInboxModel, unlike showConversations, which takes only the list.
     */
    void showInbox(TabInboxModel model);

    void showLoadingNextPage(boolean show);
}
