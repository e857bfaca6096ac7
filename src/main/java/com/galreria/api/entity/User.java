/*
 * Mutable user model created through its Lombok builder, since the all-field constructor is
 * package-private; @Data adds accessors, equals and hashCode.
 */
package com.galreria.api.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class User {
    long id;
    String sex;
    long age;
    String name;
    String socialNetwork;
    Location location;
    LocalActivityStatus.ActivityStatus guideStatus;
    boolean isActiveGuide;
    Photo profilePhoto;
    Membership membership;
    Preferences preferences;
    List<Long> unreadConversationsIds = new ArrayList<>();
    PriceInfo priceInfo;
    boolean isSuspended;
    boolean isDashboardEnabled;
}
