/*
 * Immutable place record that builds its display name from the city name and a country name looked
 * up by country code.
 */
package com.galreria.api.entity;

import com.galreria.util.CountryUtils;

import lombok.Value;

@Value
public class City {
    public String countryCode;
    public String name;
    @Deprecated
    public String fullName;
    public String placeId;
    public Photo photo;

    /**
     * Uses whatever is present: name "Paris" with code "FR" gives "Paris, " plus the looked-up
     * country name, one part alone gives just that part, and neither gives null.
     */
    String getFullName(CountryUtils countryUtils) {
        if (name != null && countryCode != null) {
            return name + ", " + getCountry(countryUtils);
        } else if (name != null) {
            return name;
        } else if (countryCode != null) {
            return getCountry(countryUtils);
        } else {
            return null;
        }
    }

    String getCountry(CountryUtils countryUtils) {
        return countryUtils.getCountryName(getCountryCode());
    }
}
