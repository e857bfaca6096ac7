package com.galreria.mvp.view;

import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Message;
import com.galreria.api.entity.Messages;
import com.galreria.mvp.model.ConversationBookingDetailsModel;

public interface ConversationView {

    void setConversation(Conversation conversation);

    void showProgress(boolean show);

    /**
     * The firstPage flag tells the view whether to replace the shown messages or add to them.
     */
    void showMessages(Messages messages, boolean firstPage);

    void showError(String message);

    void clearTextInput();

    void enableSendButton(boolean enabled);

    /**
     * Shows a single message, apart from the paged showMessages.
     */
    void showNewMessage(Message message);

    void showConversationBookingDetails(ConversationBookingDetailsModel viewModel);

    void showAdapterProgress(boolean show);
}
