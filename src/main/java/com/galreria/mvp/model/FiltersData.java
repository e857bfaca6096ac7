/*
 * Carries the search filter choices (language, activity and gender code lists, a currency and an
 * optional price range) between Android components as a Parcelable. Every setter except the one
 * for cleared also sets cleared back to false, so any edit after a reset marks the filter as no
 * longer cleared. writeToParcel writes the three lists, then the currency, then the two prices,
 * and the Parcel constructor must read them back in that same order.
 */
package com.galreria.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;
import lombok.Setter;
import lombok.ToString;

@Data
@ToString
public class FiltersData implements Parcelable
{
    ArrayList<String> languages = new ArrayList<>();
    ArrayList<String> activities = new ArrayList<>();
    ArrayList<String> gender = new ArrayList<>();

    String currency;
    Double priceFrom;
    Double priceTo;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel starts with cleared false.
     */
    @Setter
    boolean cleared = false;


    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
        cleared = false;
    }

    public void setActivities(ArrayList<String> activities )
    {
        this.activities = activities;
        cleared = false;
    }

    public void setGender(ArrayList<String> gender) {
        this.gender = gender;
        cleared = false;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        cleared = false;
    }

    public void setPriceFrom(Double priceFrom) {
        this.priceFrom = priceFrom;
        cleared = false;
    }

    public void setPriceTo(Double priceTo) {
        this.priceTo = priceTo;
        cleared = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.languages);
        dest.writeStringList(this.activities);
        dest.writeStringList(this.gender);
        dest.writeString(this.currency);
        // writeValue tags each Double, so a null price survives the round trip and readValue gives
        // null back.
        dest.writeValue(this.priceFrom);
        dest.writeValue(this.priceTo);
    }

    public FiltersData() {
    }

    protected FiltersData(Parcel in) {
        this.languages = in.createStringArrayList();
        this.activities = in.createStringArrayList();
        this.gender = in.createStringArrayList();
        this.currency = in.readString();
        this.priceFrom = (Double) in.readValue(Double.class.getClassLoader());
        this.priceTo = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<FiltersData> CREATOR = new Creator<FiltersData>() {
        @Override
        public FiltersData createFromParcel(Parcel source) {
            return new FiltersData(source);
        }

        @Override
        public FiltersData[] newArray(int size) {
            return new FiltersData[size];
        }
    };
}
