/*
 * Kinds of action a message can carry; autoDecline and modify are marked deprecated.
 */
package com.galreria.api.entity;

public enum MessageAction {
    pending,
    accept,
    pay,
    cancel,
    discuss,
    discussTime,
    decline,
    @Deprecated autoDecline,
    expire,
    review,
    confirm,
    book,
    booking,
    @Deprecated modify,

}
