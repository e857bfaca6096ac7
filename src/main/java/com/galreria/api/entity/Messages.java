/*
 * Batch of messages with the last message id; the list starts empty rather than null.
 */
package com.galreria.api.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Messages {
    Long lastMessageId;
    List<Message> messages = new ArrayList<>();
}
