/*
 * Holds sender, receiver and message ids plus the message text; outside the package, instances
 * come only from the builder or from.
 */
package com.galreria.api.entity;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Data
@Builder
public class FCMDataMessage {

    int senderId;
    int receiverId;
    int messageId;
    String message;

    /**
     * Each id key must be present and numeric, or parseInt throws NumberFormatException; "42"
     * gives 42, while the text may be null.
     */
    public static FCMDataMessage from(Map<String, String> data) {
        return FCMDataMessage.builder()
                .senderId(Integer.parseInt(data.get("senderId")))
                .receiverId(Integer.parseInt(data.get("receiverId")))
                .messageId(Integer.parseInt(data.get("messageId")))
                .message(data.get("message"))
                .build();
    }
}
