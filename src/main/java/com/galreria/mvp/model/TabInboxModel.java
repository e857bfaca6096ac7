/*
 * Holds inbox tab display state: flags for loading, empty, visible, paging, refreshing and fully
 * loaded conversations, an initially null error message, and a conversation list.
 */
package com.galreria.mvp.model;

import com.galreria.api.entity.Conversation;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TabInboxModel {
    boolean isLoadingConversations = false;
    boolean isEmptyInbox = false;
    boolean isConversationsVisible = false;
    boolean isLoadingNextPage = false;
    boolean isRefreshing = false;
    boolean isAllConversationsLoaded = false;
    String errorMessage = null;
    List<Conversation> conversations = new ArrayList<>();
}
