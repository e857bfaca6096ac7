/*
 * Holds a local's profile as Gson parses it, with the JSON key booking mapped onto
 * myBookingStatus. Lombok generates the accessors, and the helper methods supply fallbacks for
 * missing data.
 */
package com.galreria.api.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.galreria.util.CountryUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Local {
    long id;
    String name;
    String aboutMe;
    LocalActivityStatus.ActivityStatus guideStatus;
    String shortDescription;
    String tourDescription;
    PriceInfo priceInfo;
    Long minHours;
    Float avgRating;
    Long responseRate;
    Long responseTime;
    Long workingHours;
    City location;
    List<String> languages = new ArrayList<>();
    List<String> activities = new ArrayList<>();
    List<Photo> photos = new ArrayList<>();
    Photo profilePhoto;
    Long reviewCount;
    List<Review> reviews = new ArrayList<>();
    @SerializedName("booking")
    MyBookingStatus myBookingStatus;
    @Nullable
    String greetingMessage;

    public String getCityName(CountryUtils countryUtils) {
        // Returns null when no location is set; otherwise City builds the name with help from
        // CountryUtils.
        return location == null ? null : location.getFullName(countryUtils);
    }

    public Photo getMainPhoto() {
        Photo photo = Photo.getMainPhoto(photos);
        // Falls back to the profile photo when the photos list yields no main photo.
        if (photo == null) {
            photo = profilePhoto;
        }
        return photo;
    }

    public Float getAvgRating() {
        // Replaces Lombok's getter so that a missing rating reads as 0.
        return avgRating == null ? 0 : avgRating;
    }

    /**
     * A missing review count means no review.
     */
    public boolean hasReview() {
        return reviewCount != null && reviewCount != 0L;
    }

    public boolean hasShortDescription() {
        // Null and empty both count as having no short description.
        return getShortDescription() != null && !getShortDescription().isEmpty();
    }
}
