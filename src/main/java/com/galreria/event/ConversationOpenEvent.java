/*
 * Bus event holding a conversation id that is set once in the constructor and read back through
 * its getter; the boxed Long may be null.
 */
package com.galreria.event;

public class ConversationOpenEvent {
    private Long conversationId;

    public ConversationOpenEvent(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getConversationId() {
        return conversationId;
    }
}
