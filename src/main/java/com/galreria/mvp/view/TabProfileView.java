package com.galreria.mvp.view;

import com.galreria.api.entity.Membership;
import com.galreria.mvp.model.TabProfileViewModel;

/**
 * Profile tab: the presenter pushes the profile model and cover user, toggles a saving indicator
 * per setting, opens membership, suspension and account dialogs, and reads the four notification
 * switches back.
 */
public interface TabProfileView {

    void showProgress(boolean show);

    void showTabProfile(TabProfileViewModel model);

    void showContentViews(boolean show);

    void showSavingCurrency(boolean show);

    void showAccountBalanceDashboard(boolean show);

    /**
     * Each notification channel has its own saving indicator.
     */
    void showSavingEmailNotifications(boolean show);

    void showSavingMobileNotifications(boolean show);

    void showSavingSmsNotifications(boolean show);

    void showSavingMessengerNotifications(boolean show);

    void showCloseAccountInformationDialog();

    void closeAccountDialog();

    void showMessage(String message);

    /**
     * These four getters return the switch state as currently shown, for the presenter to read.
     */
    boolean isEmailNotificationsSwitchedOn();

    boolean isMobileNotificationsSwitchedOn();

    boolean isSmsNotificationsSwitchedOn();

    boolean isMessengerNotificationsSwitchedOn();

    void showSavingLocalActivityStatus(boolean show);

    void showLocalActivityStatusDeactivationConfirmationDialog();

    void showRefreshing(boolean show);

    void showCoverUser(TabProfileViewModel.UserViewModel user);

    void showMembershipExpiresDialog(Membership membership);

    void showBuyMembershipDialog(Membership membership);

    /**
     * Blocking progress dialog, separate from the inline showProgress.
     */
    void showBlockingProgressDialog(boolean show);

    void showSuspendedDialog();

    void showProfileCompletedMessage();
}
