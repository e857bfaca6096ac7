package com.galreria.mvp.view;

public interface BalanceDashboardView {

    /**
     * Balance arrives already formatted; show and enabled are separate flags.
     */
    void showPayoutButton(boolean show, boolean enabled, String formattedBalance, CharSequence paypalAddress);

    void showAddBankAccountButton(boolean show);

    void showBalance(String currency, String availableBalance, String totalBalance);

    void showEmptyHistoryMessage(boolean show);
}
