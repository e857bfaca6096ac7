/*
 * Mutable Lombok bean for the general profile form; photos are Photo entities, while languages and
 * their flags are plain strings and booleans, and the generated equals compares the flag array by
 * content.
 */
package com.galreria.widget.model;

import com.galreria.api.entity.Photo;

import java.util.List;

import lombok.Data;

/**
 * The general profile fields: name, home location name, photos, languages and about me.
 */
@Data
public class ProfileGeneralInformationModel {
    String name;
    /**
     * The place name only, not the full place.
     */
    String location;
    List<Photo> photos;
    List<String> languages;
    String aboutMe;
    /**
     * One flag per entry of the languages dialog, in the dialog's order.
     */
    boolean[] selectedLanguages;
}
