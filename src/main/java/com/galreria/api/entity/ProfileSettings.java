/*
 * Groups a profile's settings into one object; Lombok generates its builder, accessors, equals,
 * hashCode and toString.
 */
package com.galreria.api.entity;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ProfileSettings {
    PriceSetting price;
    MinHoursSetting minHours;
    EmailSettings email;
    PhoneSettings phone;
    /**
     * From here on each setting is wrapped in ValueHolder, unlike the four typed settings above.
     */
    ValueHolder<String> fbMessengerId;
    ValueHolder<Location> location;
    ValueHolder<List<Photo>> photos;
    ValueHolder<List<String>> languages;
    ValueHolder<List<String>> activities;
    ValueHolder<Verification> verification;
    ValueHolder<NotificationSettings> notifications;
    ValueHolder<Membership> membership;
    ValueHolder<String> aboutMe;
    ValueHolder<String> tourDescription;
    ValueHolder<String> name;
    ValueHolder<String> shortDescription;
}
