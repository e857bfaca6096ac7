package com.galreria.mvp.view;

import androidx.annotation.Nullable;

import com.galreria.util.LocalsFilter;

/**
 * Locals tab: current filter, separate indicators for loading, refreshing and next page, an empty
 * state, city selection and errors.
 */
public interface TabLocalsView {

    void showLocalsFilter(LocalsFilter localsFilter);

    void showLoading(boolean loading);

    void showLoadingNextPage(boolean loading);

    void showNoLocalsAvailable(boolean show);

    /**
     * Count is nullable, so the view has to handle an absent value.
     */
    void showAvailableLocalsCount(@Nullable Long localsCount);

    void showErrorMessage(String errorMessage);

    void showRefreshing(boolean refresh);

    void showSelectingCity(boolean show);
}
