/*
 * Contract for composing a trip offer: message edits, opening and choosing duration, time and
 * date, submit, and two navigation taps.
 */
package com.galreria.mvp.presenter;

import com.galreria.api.entity.MeetingTime;
import com.galreria.mvp.presenter.base.BasePresenter;

import java.util.Date;

public interface TripSendOfferPresenter extends BasePresenter {
    void onMessageChanged(String message);
    void onSubmitClicked();

    void onDurationClicked();
    void onDurationSelected(int duration);

    void onTimeClicked();
    void onTimeSelected(MeetingTime time);

    void onDateClicked();
    void onDateSelected(Date date);

    void onGoToConversationClicked();
    void onUserProfileClicked();
}
