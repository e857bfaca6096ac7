package com.galreria.event;

/**
 * Event to let activities know a phone number has been verified
 */

public class PhoneVerifiedEvent {
}
