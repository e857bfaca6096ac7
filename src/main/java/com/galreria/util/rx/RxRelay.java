/*
 * Holds one BehaviorSubject per application event type, plus one that carries a MainThreadBus, so
 * producers push values with onNext and consumers subscribe to the same subject. Each
 * BehaviorSubject keeps the last value it received and replays it to every new subscriber, so a
 * late subscriber still sees the latest event. Every subject is created empty, with no default
 * value, and all fields are final, so the set of streams is fixed once an instance exists.
 */
package com.galreria.util.rx;

import com.galreria.event.ChangeMainTabEvent;
import com.galreria.event.ConversationOpenEvent;
import com.galreria.event.CurrencyPreferenceChangedEvent;
import com.galreria.event.LoginCanceledEvent;
import com.galreria.event.MainThreadBus;
import com.galreria.event.NotificationSettingsEvent;
import com.galreria.event.PhoneVerifiedEvent;
import com.galreria.event.UnreadConversationEvent;
import com.galreria.event.UserLoadedEvent;
import com.galreria.event.UserLogOutEvent;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import rx.subjects.BehaviorSubject;

/**
 * Lombok generates a public getter for each field, such as getChangeMainTab(), and callers reach
 * the subjects only through these getters.
 */
@Getter
@EqualsAndHashCode
@ToString
public final class RxRelay {

    private final BehaviorSubject<ChangeMainTabEvent> changeMainTab = BehaviorSubject.create();

    private final BehaviorSubject<ConversationOpenEvent> conversationOpen = BehaviorSubject.create();

    private final BehaviorSubject<CurrencyPreferenceChangedEvent> currencyPreferenceChanged = BehaviorSubject.create();

    private final BehaviorSubject<LoginCanceledEvent> loginCanceled = BehaviorSubject.create();

    private final BehaviorSubject<MainThreadBus> mainThreadBus = BehaviorSubject.create();

    private final BehaviorSubject<NotificationSettingsEvent> notificationSettings = BehaviorSubject.create();

    private final BehaviorSubject<PhoneVerifiedEvent> phoneVerified = BehaviorSubject.create();

    private final BehaviorSubject<UnreadConversationEvent> unreadConversation = BehaviorSubject.create();

    private final BehaviorSubject<UserLoadedEvent> userLoaded = BehaviorSubject.create();

    private final BehaviorSubject<UserLogOutEvent> userLogOut = BehaviorSubject.create();
}
