package com.galreria.event;

/**
 * Used to inform other components the user has logged out from the app
 */
public class UserLogOutEvent {
}
