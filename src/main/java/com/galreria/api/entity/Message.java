/*
 * Chat message with Lombok accessors and constructors; its booking is read from the JSON key
 * "data".
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Message {

    Long id;

    String content;

    Long sender;

    Long sentAt;

    MessageAction action;

    @SerializedName("data")
    Booking booking;

    /**
     * Leaves sender, sentAt, action and booking null; takes content first, then id, unlike the
     * field order.
     */
    public Message(String content, Long id) {
        this.content = content;
        this.id = id;
    }

}
