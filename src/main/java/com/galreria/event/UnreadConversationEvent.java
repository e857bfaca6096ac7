/*
 * Event carrying one int id; @Data generates the constructor, getter, equals and hashCode.
 */
package com.galreria.event;

import lombok.Data;

@Data
public class UnreadConversationEvent {

    private final int id;
}
