/*
 * Declares the chat screen actions: loading the conversation and message pages, sending a message,
 * and opening review, profile or booking details.
 */
package com.galreria.mvp.presenter;

import android.view.View;

import com.galreria.api.entity.MessageBody;
import com.galreria.mvp.presenter.base.BasePresenter;

public interface ConversationPresenter extends BasePresenter {

    void loadData();

    void onLeaveReviewButtonClicked(View view);

    void onToolbarAvatarClick();

    void onSendButtonClick(MessageBody message);

    void loadMessages();

    void onBookingDetailsClicked();
}
