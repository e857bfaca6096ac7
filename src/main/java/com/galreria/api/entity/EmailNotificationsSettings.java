/*
 * Holds the email channel's notification category settings in one Lombok data object.
 */
package com.galreria.api.entity;

import lombok.Data;

@Data
public class EmailNotificationsSettings {

    NotificationCategorySettings email;

}
