/*
 * Bundles a conversation with its messages. The message list starts empty, so it is never null
 * unless explicitly set to null.
 */
package com.galreria.api.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class ConversationResponse {

    public Conversation conversation;
    public List<Message> messages = new ArrayList<>();
    public Long lastMessageId;
}
