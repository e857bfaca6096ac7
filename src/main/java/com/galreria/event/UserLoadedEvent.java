/*
 * Lombok generates a constructor taking the user, a getter and value equality.
 */
package com.galreria.event;

import com.galreria.api.entity.User;

import lombok.Data;

/**
 * Posted when the session user has been loaded from the server.
 */
@Data
public class UserLoadedEvent {
    private final User user;
}
