/*
 * Turns a chat message into display text. The message's own content wins; without content, a
 * handled action picks a localized string; otherwise the text comes from the message's booking.
 * The singleton reads MainApplication.userSession once, in its constructor. isMyMessage compares
 * that session's user id with the sender, which decides the wording of cancellations.
 */
package com.galreria.util;

import androidx.annotation.NonNull;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.Message;
import com.galreria.api.entity.MessageAction;
import com.galreria.api.entity.MessageShort;
import com.galreria.session.UserSession;

public class MessageUtils {
    private static MessageUtils instance;
    private final UserSession userSession;

    /**
     * Lazy and unsynchronized. The session is captured on the first call, so
     * MainApplication.userSession must already be set by then.
     */
    public static MessageUtils getInstance(){
        if (instance == null){
            instance = new MessageUtils();
        }
        return instance;
    }

    private MessageUtils(){
        this.userSession = MainApplication.userSession;
    }

    public boolean isMyMessage(Message message) {
        // equals is called on the session id, so a null sender just gives false, but a null
        // session user id throws.
        return userSession.getUserId().equals(message.getSender());
    }

    /**
     * Content takes priority even when an action is also set. A null action, or one not listed in
     * the switch, falls through to the booking text.
     */
    public String getMessageText(@NonNull Message message) {
        String content = message.getContent();
        if (content != null) {
            return content;
        } else {
            MessageAction action = message.getAction();
            if (action != null) {
                switch (action) {
                    case accept:
                        return MainApplication.resources.getString(R.string.message_accept);
                    case autoDecline:
                        return MainApplication.resources.getString(R.string.message_auto_declined);
                    case cancel:
                        return getCancelMessage(message);
                    case decline:
                        return MainApplication.resources.getString(R.string.message_decline);
                    case expire:
                        return MainApplication.resources.getString(R.string.message_expired);
                    case review:
                        return MainApplication.resources.getString(R.string.message_review);
                }
            }
        }
        // Reached with no content and no handled action. getBooking() is used without a null
        // check, so such a message must carry a booking.
        return getBookingMessage(message);
    }

    private String getCancelMessage(Message message) {
        // The same cancel action reads "you cancelled" for the current user's own message and "was
        // cancelled" for the other party's.
        boolean isMyMessage = isMyMessage(message);
        return MainApplication.resources.getString(isMyMessage ?
                R.string.message_you_cancelled : R.string.message_was_cancelled);
    }

    // Falls back to the booking's request text unless the response came from this message's sender
    private String getBookingMessage(@NonNull Message message) {
        Booking booking = message.getBooking();
        MessageShort requestMessage = booking.getRequestMessage();
        MessageShort responseMessage = booking.getResponseMessage();
        boolean isResponse = responseMessage != null && responseMessage.getSender() == message.getSender();
        return isResponse ? responseMessage.getContent() : requestMessage.getContent();
    }
}
