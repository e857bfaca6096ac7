/*
 * Mutable conversation record for Gson, made with the builder or either constructor. Lombok
 * generates accessors for every field except the local flag, whose raw integer is exposed only as
 * a boolean.
 */
package com.galreria.api.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Conversation {

    Type type;
    @Nullable Long id;
    boolean isLocked, unread, canDelete;
    String name;
    Location location;
    Photo profilePhoto;
    Message lastMessage;
    LocalShort guideInfo;
    Booking booking;
    long seenAt;
    List<Photo> photoList;
    ReviewStatus reviewStatus;
    /**
     * The JSON key isGuide lands here as an int. Its getter is suppressed, so callers read it
     * through isConverserLocal.
     */
    @SerializedName("isGuide")
    @Getter(AccessLevel.NONE)
    private int converserIsLocal;
    long sortWeight;
    int count;
    boolean availabilityToPayout;

    /**
     * Only exactly 1 counts as true. A value of 0, 2 or a missing key, which leaves the default 0,
     * gives false.
     */
    public boolean isConverserLocal() {
        return converserIsLocal == 1;
    }

    public enum Type {
        conversation,
        support,
        trip
    }
}
