package com.galreria.mvp.view;

import com.galreria.api.entity.AccountHistoryEvent;

import java.util.List;

/**
 * Full balance dashboard screen, adding account history, messages, toasts and loading to the
 * shared dashboard operations.
 */
public interface BalanceDashboardActivityView extends BalanceDashboardView {

    void showMessage(String message);

    void showHistory(List<AccountHistoryEvent> accountHistoryEvents);

    void showToastMessage(String message);

    void showLoading(boolean show);
}
