/*
 * Event wrapping one NotificationSettings object; @Data generates its constructor, getter, equals
 * and hashCode.
 */
package com.galreria.event;

import com.galreria.api.entity.NotificationSettings;

import lombok.Data;

@Data
public class NotificationSettingsEvent {
    private final NotificationSettings notificationSettings;

}
