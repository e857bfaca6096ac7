/*
 * Event kinds whose names become socket event names through EventMessage.
 */
package com.galreria.socketio;

public enum EventType {
    unreadConversationId,
    unreadConversation,
    newMessage
}
