/*
 * Groups one category-settings object per delivery channel and is created through the generated
 * Lombok builder.
 */
package com.galreria.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class NotificationSettings {

    NotificationCategorySettings email;
    @SerializedName("phone") NotificationCategorySettings phoneSms;
    @SerializedName("ios") NotificationCategorySettings mobilePush;
    @SerializedName("fbMessengerId") NotificationCategorySettings messenger;
}
