/*
 * Event kinds whose constant names serve as socket event names.
 */
package com.galreria.socket_io;

public enum EventType {
    unreadConversationId,
    unreadConversation,
    newMessage
}
