/*
 * Holds one place suggestion's id and description and moves it through an Android Parcel. The
 * Parcel constructor reads the two strings in the same order writeToParcel writes them, and
 * CREATOR is what Android calls to rebuild an instance or an array of them.
 */
package com.galreria.util.autocomplete;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * One suggestion of the place autocomplete. Parcelable, because the city search hands it back in
 * its result intent.
 */
@Data
public class AutocompletePlace implements Parcelable {
    String placeId;
    String description;

    protected AutocompletePlace(Parcel in) {
        placeId = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, placeId first and then description;
        // swapping either side would swap the two fields on arrival.
        dest.writeString(placeId);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutocompletePlace> CREATOR = new Creator<AutocompletePlace>() {
        @Override
        public AutocompletePlace createFromParcel(Parcel in) {
            return new AutocompletePlace(in);
        }

        @Override
        public AutocompletePlace[] newArray(int size) {
            return new AutocompletePlace[size];
        }
    };
}
