/*
 * Contract for posting events and for registering and unregistering subscribers.
 */
package com.galreria.util.bus;

public interface EventBus {
    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);
}
