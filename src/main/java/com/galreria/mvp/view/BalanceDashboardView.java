package com.galreria.mvp.view;

/**
 * Balance dashboard operations: payout and add-account buttons, balance figures as preformatted
 * strings, and an empty-history message.
 */
public interface BalanceDashboardView {

    void showPayoutButton(boolean show, boolean enabled, String formattedBalance, CharSequence accountDetails);

    void showAddBankAccountButton(boolean show);

    void showBalance(String balance, String available, String pending);

    void showEmptyHistoryMessage(boolean show);
}
