/*
 * Posts each event to an Otto bus and, for ten known types, also pushes it into the matching
 * stream of an RxRelay. Listeners can therefore receive events either by registering with Otto or
 * by subscribing to a relay stream. Registering and unregistering touch only the Otto bus, so
 * relay subscriptions are managed through the RxRelay itself.
 */
package com.galreria.util.bus;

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
import com.galreria.util.rx.RxRelay;
import com.squareup.otto.Bus;

public class EventBusImpl implements EventBus {

    private final Bus bus;
    private final RxRelay rxRelay;

    public EventBusImpl(Bus bus, RxRelay rxRelay) {
        this.bus = bus;
        this.rxRelay = rxRelay;
    }

    @Override
    public void post(Object event) {
        // Otto is posted first and the relay second, so Otto subscribers see an event before relay
        // streams do.
        bus.post(event);
        dispatchToRelay(event);
    }

    /**
     * Each check is a separate if rather than an else-if, so an event that matches several listed
     * types through inheritance or interfaces is pushed to every matching stream. An event of none
     * of these types, or a null one, matches no check and reaches only Otto. A new relay-backed
     * event type needs its own check here.
     */
    private void dispatchToRelay(Object event) {
        if (event instanceof ChangeMainTabEvent) {
            rxRelay.getChangeMainTab()
                    .onNext((ChangeMainTabEvent) event);
        }

        if (event instanceof ConversationOpenEvent) {
            rxRelay.getConversationOpen()
                    .onNext((ConversationOpenEvent) event);
        }

        if (event instanceof CurrencyPreferenceChangedEvent) {
            rxRelay.getCurrencyPreferenceChanged()
                    .onNext((CurrencyPreferenceChangedEvent) event);
        }

        if (event instanceof LoginCanceledEvent) {
            rxRelay.getLoginCanceled()
                    .onNext((LoginCanceledEvent) event);
        }

        // MainThreadBus is handled exactly like the event classes: an instance posted as an event
        // goes to its own relay stream.
        if (event instanceof MainThreadBus) {
            rxRelay.getMainThreadBus()
                    .onNext((MainThreadBus) event);
        }

        if (event instanceof NotificationSettingsEvent) {
            rxRelay.getNotificationSettings()
                    .onNext((NotificationSettingsEvent) event);
        }

        if (event instanceof PhoneVerifiedEvent) {
            rxRelay.getPhoneVerified()
                    .onNext((PhoneVerifiedEvent) event);
        }

        if (event instanceof UnreadConversationEvent) {
            rxRelay.getUnreadConversation()
                    .onNext((UnreadConversationEvent) event);
        }

        if (event instanceof UserLoadedEvent) {
            rxRelay.getUserLoaded()
                    .onNext((UserLoadedEvent) event);
        }

        if (event instanceof UserLogOutEvent) {
            rxRelay.getUserLogOut()
                    .onNext((UserLogOutEvent) event);
        }
    }

    @Override
    public void register(Object subscriber) {
        // Only Otto tracks subscribers here, so relay streams are unaffected by register and
        // unregister.
        bus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }
}
