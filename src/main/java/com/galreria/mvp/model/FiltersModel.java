/*
 * Wraps a FiltersData for a filter screen and adds per-gender show flags, a save-for-future-use
 * flag, and boolean arrays of checked activities and languages. It is built either from an API
 * Filter entity or from an existing FiltersData, and in the second case it edits that same object
 * in place. The UI sets the flags and checked arrays, then fixGenders, changeActivites and
 * changeLanguages turn them into the code lists held by data, which getFilter returns.
 * clearFilters resets everything and marks the data cleared, and fixRange afterwards drops the
 * price range.
 */
package com.galreria.mvp.model;

import android.text.TextUtils;

import com.google.common.collect.Collections2;
import com.galreria.api.entity.Filter;
import com.galreria.util.CurrencyUtils;
import com.galreria.util.LanguageUtils;
import com.galreria.util.LocalActivitiesUtils;
import com.galreria.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class FiltersModel {

    FiltersData data;
    boolean showFemale;
    boolean showMale;
    boolean showCouple;
    boolean saveFilterSettingsForFutureUse = true;

    boolean []checkedLanguages;
    boolean []checkedActivities;

    /**
     * Copies the entity's lists into the new FiltersData's own lists, and a null currency falls
     * back to defaultCurrency. Gender matching ignores case, so "Female" and "couple" turn on
     * showFemale and showCouple only.
     */
    public FiltersModel(Filter filter, String defaultCurrency)
    {
        data = new FiltersData();
        data.languages.clear();
        data.languages.addAll(filter.getLanguages());
        data.activities.clear();
        data.activities.addAll(filter.getActivities());
        data.currency = filter.getCurrency()!= null ? filter.getCurrency() : defaultCurrency;
        data.priceFrom = filter.getPriceFrom();
        data.priceTo = filter.getPriceTo();

        showFemale = false;
        showMale = false;
        showCouple = false;

        data.gender.clear();
        data.gender.addAll(filter.getGender());

        for (String gen : filter.getGender()) {
            showFemale = showFemale || gen.equalsIgnoreCase("female");
            showMale = showMale || gen.equalsIgnoreCase("male");
            showCouple = showCouple || gen.equalsIgnoreCase("couple");
        }
    }

    /**
     * Keeps the given FiltersData object and always overwrites its currency with defaultCurrency.
     * The gender flags start false and only the loop below turns them on.
     */
    public FiltersModel(FiltersData filter, String defaultCurrency)
    {
        filter.currency = defaultCurrency;
        this.data = filter;
        Timber.d("FiltersModel currency: " + defaultCurrency);

        // A missing priceTo (null or -1.0) is replaced by the currency's max search value.
        if (filter.getPriceTo() == null || filter.getPriceTo() == -1.0) {
           // Going through setPriceTo also sets the data's cleared flag back to false.
           filter.setPriceTo(1.0 * CurrencyUtils.getInstance().maxSearchValue(defaultCurrency));
        }

        for (String gen : filter.getGender()) {
            showFemale = showFemale || gen.equalsIgnoreCase("female");
            showMale = showMale || gen.equalsIgnoreCase("male");
            showCouple = showCouple || gen.equalsIgnoreCase("couple");
        }
    }

    public CharSequence getActivityDescriptions(List<String> codes) {
        return LocalActivitiesUtils.activitiesTitles(codes);
    }

    /**
     * Returns null for a null list; otherwise each code is title-cased and the results are joined
     * with ", ".
     */
    public CharSequence getLanguagesDescriptions(List<String> codes) {
        if (codes == null) {
            return null;
        }
        return TextUtils.join(", ", Collections2.transform(codes, Utils::toTitleCase));
    }


    public ArrayList<String> getLanguages() {
        return data.languages;
    }

    /**
     * These setters write data's fields directly, so unlike FiltersData's own setters they leave
     * cleared unchanged.
     */
    public void setLanguages(ArrayList<String> languages) {
        this.data.languages = languages;
    }

    public ArrayList<String> getActivities() {
        return data.activities;
    }

    public void setActivities(ArrayList<String> activities) {
        this.data.activities = activities;
    }

    public String getCurrency() {
        return data.currency;
    }

    public void setCurrency(String currency) {
        this.data.currency = currency;
    }

    public Double getPriceFrom() {
        return data.priceFrom;
    }

    public void setPriceFrom(Double priceFrom) {
        this.data.priceFrom = priceFrom;
    }

    public Double getPriceTo() {
        return data.priceTo;
    }

    public void setPriceTo(Double priceTo) {
        this.data.priceTo = priceTo;
    }



    public boolean isSaveFilterSettingsForFutureUse() {
        return saveFilterSettingsForFutureUse;
    }

    public void setSaveFilterSettingsForFutureUse(boolean saveFilterSettingsForFutureUse) {
        this.saveFilterSettingsForFutureUse = saveFilterSettingsForFutureUse;
    }

    public boolean isShowFemale() {
        return showFemale;
    }

    public void setShowFemale(boolean showFemale) {
        this.showFemale = showFemale;
    }

    public boolean isShowMale() {
        return showMale;
    }

    public void setShowMale(boolean showMale) {
        this.showMale = showMale;
    }

    public boolean isShowCouple() {
        return showCouple;
    }

    public void setShowCouple(boolean showCouple) {
        this.showCouple = showCouple;
    }

    /**
     * In changeActivites, index i of this array picks index i of
     * LocalActivitiesUtils.getActivitiesCodes(), so it must follow that order and be no longer
     * than it.
     */
    public void setSelectedActivities(boolean[] selectedActivities)
    {
        this.checkedActivities = selectedActivities;
    }

    /**
     * In changeLanguages, index i picks index i of LanguageUtils.getLanguageCodes(), so it must
     * follow that order and be no longer than it.
     */
    public void setSelectedLanguages(boolean[] languages) {
        this.checkedLanguages = languages;
    }

    public boolean [] getCheckedLanguages() {
        return this.checkedLanguages;
    }

    // rebuild the selected codes from the checked flags
    public void changeActivites()
    {
        String [] activitiesList = LocalActivitiesUtils.getActivitiesCodes();

        this.data.activities.clear();

        // A null array leaves activities empty. Flags {true, false, true} add the first and third
        // codes of activitiesList.
        if (checkedActivities != null)
            for (int i=0; i<checkedActivities.length; i++) {
                if (checkedActivities[i]) {
                    this.data.activities.add(activitiesList[i]);
                }
            }

        Timber.d("activities: " + this.data.activities);
        Timber.d("checkedActivities: " + Arrays.toString(checkedActivities));
    }

    public void changeLanguages() {
        String[] languagesList = LanguageUtils.getLanguageCodes();
        data.languages.clear();

        // The list is already cleared, so a null array leaves no languages and also skips the log
        // lines below.
        if (checkedLanguages == null) return;

        for (int i=0; i<checkedLanguages.length; i++) {
            if (checkedLanguages[i]) {
                data.languages.add(languagesList[i]);
            }
        }
        Timber.d("languages: " +  data.languages);
        Timber.d("checkedLanguages: " + Arrays.toString(checkedLanguages));
    }


    public FiltersData getFilter() {
        return this.data;
    }

    /**
     * Rebuilds gender only from the three show flags, always in the order couple, female, male,
     * and creates the list first if it is null.
     */
    public void fixGenders() {

        if (data.gender == null) {
            data.gender = new ArrayList<>();
        }

        this.data.gender.clear();

        if (isShowCouple())
            data.gender.add("couple");
        if (isShowFemale())
            data.gender.add("female");
        if (isShowMale())
            data.gender.add("male");

    }


    public void clearFilters()
    {

        // With all flags false, fixGenders below leaves the gender list empty.
        data.gender.clear();
        showFemale = false;
        showMale = false;
        showCouple = false;

        saveFilterSettingsForFutureUse = true;
        fixGenders();

        // The checked arrays are reset in place, so anyone holding the same arrays sees them
        // unchecked. changeActivites and changeLanguages then empty both code lists.
        if (checkedActivities != null)
            for (int i=0; i<checkedActivities.length; i++) {
                checkedActivities[i] = false;
            }
        if (checkedLanguages != null) {
            for (int i=0; i<checkedLanguages.length; i++) {
                checkedLanguages[i] = false;
            }
        }

        changeActivites();
        changeLanguages();

        // set Range

        data.priceFrom = 0.0d;
        // The range becomes 0 up to the currency's max search value. setPriceTo sets cleared to
        // false, so cleared has to be set true after it, as the next line does.
        data.setPriceTo(1.0d * CurrencyUtils.getInstance().maxSearchValue(data.currency));

        data.cleared = true;
    }


    /**
     * Acts only while cleared is still true, meaning no FiltersData setter has run since
     * clearFilters. It then nulls both prices, and those setters set cleared back to false, so a
     * second call does nothing.
     */
    public void fixRange() {
        if (data.cleared) {
            data.setPriceFrom(null);
            data.setPriceTo(null);
        }
    }

}
