package com.galreria.mvp.view;

import java.util.List;

/**
 * Search filter screen: gender and couple toggles, activities, languages, price range,
 * save-filters visibility and messages.
 */
public interface FilterSearchView {

    /**
     * Boxed Boolean, so null is a possible argument.
     */
    void showMale(Boolean checked);

    void showFemale(Boolean checked);

    void showCouple(Boolean checked);

    void changeActivities(List<String> selectedActivities);

    void changeLanguages(List<String> languages);

    void changePriceRange(Double min, Double max, boolean onPriceChange);

    void showMessage(String message);

    void showSaveFilters(Boolean show);

    void setupPriceRangeDesign();
}
