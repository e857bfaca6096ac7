/*
 * Holds one page of conversations plus two flags; isLastPage returns true once lastMessageId is
 * null.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Data;

@Data
public class Conversations {
    List<Conversation> conversations;
    Long lastMessageId;
    Boolean adminWarning;
    Boolean freeMembership;

    public boolean isLastPage() {
        return this.lastMessageId == null;
    }
}
