/*
 * Loads the country list from a raw JSON resource through ResourceFileReader and Gson, sorts it by
 * name, and caches it in a static field shared by all instances. A filtered view keeps only
 * entries that have a dial code, and the "name +code" strings are built from that view. Lookups by
 * code scan the full list without regard to case. The static getCountriesArray reads the list
 * through MainApplication.countryUtils.
 */
package com.galreria.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.galreria.MainApplication;
import com.galreria.api.entity.CountryCode;
import com.galreria.api.entity.CountryCodes;
import com.galreria.api.entity.Location;
import com.galreria.core.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class CountryUtils {

    private static CharSequence[] countryNames;
    /**
     * This cache belongs to each instance, but the filtered list it is built from is static. Every
     * instance therefore produces the same strings.
     */
    private String[] countryNameAndDialCodes;
    static List<CountryCode> countryCodes;
    static List<CountryCode> filteredCountryCodes;
    private final ResourceFileReader resourceFileReader;

    public CountryUtils(ResourceFileReader resourceFileReader) {
        this.resourceFileReader = resourceFileReader;
    }

    public String[] getCountryNameAndDialCodes() {
        if (countryNameAndDialCodes == null) {
            List<CountryCode> countryCodes = getFilteredCountryCodes();
            countryNameAndDialCodes = new String[countryCodes.size()];
            for (int i = 0; i < countryCodes.size(); i++) {
                CountryCode country = countryCodes.get(i);
                // For example, name "France" with dial code "33" becomes "France +33".
                countryNameAndDialCodes[i] = String.format("%s +%s", country.getName(), country.getDialCode());
            }
        }

        return countryNameAndDialCodes;
    }

    public List<CountryCode> getCountryCodes() {

        // Only the first call parses the file. Later calls, from any instance, return that same
        // list object.
        if (countryCodes == null) {
            countryCodes = parseCountries();
        }

        return countryCodes;
    }

    public List<CountryCode> getFilteredCountryCodes() {
        if (filteredCountryCodes == null) {
            filteredCountryCodes = new ArrayList<>();
            for (CountryCode countryCode : getCountryCodes ()) {
                // Entries whose dial code is null or empty are dropped. The order is kept, so the
                // filtered list stays sorted by name.
                if (!TextUtils.isEmpty(countryCode.getDialCode())) {
                    filteredCountryCodes.add(countryCode);
                }
            }
        }

        return filteredCountryCodes;
    }

    private List<CountryCode> parseCountries() {
        String jsonContent = null;
        try {
            jsonContent = resourceFileReader.readTextFile(R.raw.countries);
        } catch (IOException e) {
            // A read failure is only logged here.
            Timber.e(e);
        }
        List<CountryCode> countryCodes = new Gson().fromJson(jsonContent, CountryCodes.class).countryCodes;

        // The sort uses plain String.compareTo, which orders by character value rather than by
        // locale-aware collation.
        Collections.sort(countryCodes, (countryCode, other) -> countryCode.getName().compareTo(other.getName()));

        return countryCodes;
    }

    @Nullable
    public String getCountryName(String countryCode) {

        for (CountryCode cc : getCountryCodes()) {
            // The match ignores case, and the first matching entry wins. Null is returned when
            // nothing matches.
            if (cc.getCode().equalsIgnoreCase(countryCode)) {
                return cc.getName();
            }
        }

        return null;
    }

    public String getCountryName(@Nullable Location location) {
        // Returns "" instead of null when the location is null or its code is unknown, and logs
        // the miss.
        CountryCode country = getCountry(location);

        if (country == null) {
            Timber.e("Could not get country for %s", (location == null ? "null country" : location.toString()));
            return "";
        } else {
            return country.getName();
        }
    }

    @Nullable
    public CountryCode getCountry(@Nullable String countryCode) {

        for (CountryCode cc : getCountryCodes()) {
            if (cc.getCode().equalsIgnoreCase(countryCode)) {
                return cc;
            }
        }

        return null;
    }

    @Nullable
    public CountryCode getCountry(@Nullable Location location) {

        if (location == null) {
            Timber.e("No location provided to get a country name.");
            return null;
        }

        return getCountry(location.getCountryCode());
    }

    /**
     * Built from the full, unfiltered list, which the app's instance parses on first use.
     */
    public static CharSequence[] getCountriesArray() {

        if (countryNames == null) {
            // Index i matches position i of getCountryCodes, which is the name-sorted order.
            final List<CountryCode> countryCodes = MainApplication.countryUtils.getCountryCodes();
            countryNames = new CharSequence[countryCodes.size()];

            for (int i = 0; i < countryCodes.size(); i++) {
                countryNames[i] = countryCodes.get(i).getName();
            }
        }

        return countryNames;
    }
}
