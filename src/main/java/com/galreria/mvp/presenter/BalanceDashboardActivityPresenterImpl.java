/*
 * Loads the session user's dashboard from the API and turns it into what the balance screen shows.
 * A load starts on attach and again on each refresh request, with loading shown on subscribe and
 * hidden after the request ends. showDashboard derives the total, available and pending amounts,
 * the history with its empty state, and whether the payout button or the add-bank-account button
 * applies.
 */
package com.galreria.mvp.presenter;

import androidx.annotation.NonNull;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.AccountHistoryEvent;
import com.galreria.api.entity.Dashboard;
import com.galreria.api.entity.UserInfo;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.BalanceDashboardActivityView;
import com.galreria.session.UserSession;
import com.galreria.util.Utils;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.rx.RxSchedulers;

import java.util.List;
import java.util.Locale;

public class BalanceDashboardActivityPresenterImpl extends AbsBasePresenter implements BalanceDashboardActivityPresenter {

    private final BalanceDashboardActivityView view;
    private final UserSession userSession;
    private final GalreRiaApiV1 api;
    private final RxSchedulers rxSchedulers;
    private final NavigationImpl navigation;

    public BalanceDashboardActivityPresenterImpl(BalanceDashboardActivityView view,
                                                 UserSession userSession,
                                                 GalreRiaApiV1 api,
                                                 RxSchedulers rxSchedulers,
                                                 NavigationImpl navigation) {
        this.view = view;
        this.userSession = userSession;
        this.api = api;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        refresh();
    }

    private void refresh() {
        add(api.getDashboard(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showLoading(true))
                .doAfterTerminate(() -> view.showLoading(false))
                .subscribe(this::showDashboard, this::onRxError));
    }

    @Override
    public void onRefreshRequested() {
        refresh();
    }

    private void showDashboard(Dashboard dashboard) {
        Dashboard.Balance balance = dashboard.getBalance();
        List<AccountHistoryEvent> history = dashboard.getHistory();

        UserInfo userInfo = dashboard.getUserInfo();
        // Either the user info or its bank account may be absent. The add-bank-account button gets
        // the negation of this flag, and the payout button receives the flag itself.
        boolean hasBankAccount = userInfo != null && userInfo.getBankAccount() != null;

        // Total is available plus pending, for example 120.0 available and 30.0 pending gives
        // 150.0.
        double balanceAmount = balance.getAvailable() + balance.getPending();

        // Zero or a negative available amount gives false here. The button text prints the raw
        // double through %s, for example "120.0 EUR", unlike the rounded amounts below.
        boolean canRequestPayout = balance.getAvailable() > 0;
        String requestPayoutButtonText = String.format(Locale.getDefault(),
                "%s %s", balance.getAvailable(), balance.getCurrency());
        CharSequence payoutAccountNumber = hasBankAccount ?
                obfuscateBankAccountNumber(userInfo.getBankAccount()) : "";

        String currency = balance.getCurrency();

        view.showBalance(
                formatCurrency(balanceAmount, currency),
                formatCurrency(balance.getAvailable(), currency),
                formatCurrency(balance.getPending(), currency));
        view.showHistory(history);
        // Also hidden here, in addition to the doAfterTerminate step of the request.
        view.showLoading(false);
        view.showEmptyHistoryMessage(history == null || history.isEmpty());
        view.showPayoutButton(hasBankAccount, canRequestPayout, requestPayoutButtonText, payoutAccountNumber);
        view.showAddBankAccountButton(!hasBankAccount);
    }

    /**
     * Rounds to whole units in the device locale, for example 149.6 with "EUR" gives "150 EUR".
     */
    private String formatCurrency(double balanceAmount, String currency) {
        return String.format(Locale.getDefault(), "%.0f %s",
                balanceAmount, currency);
    }

    @NonNull
    private static CharSequence obfuscateBankAccountNumber(UserInfo.BankAccount bankAccount) {
        if (bankAccount == null) return "---";
        String accountNumberNotMasked = bankAccount.getAccountNumber();

        return Utils.obfuscateTextStart(accountNumberNotMasked, 4);
    }

}
