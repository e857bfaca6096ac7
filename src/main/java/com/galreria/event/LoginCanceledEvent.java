package com.galreria.event;

/**
 * Sent when login is canceled
 */
public class LoginCanceledEvent {

}
