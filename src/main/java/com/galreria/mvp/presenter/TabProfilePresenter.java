/*
 * Declares what a profile tab calls on its presenter, on top of the shared BasePresenter contract.
 * It has handlers named for profile buttons, switches and links, two callbacks named as
 * confirmations for toggling local activity status and closing the account, a refresh, and a
 * currency choice passed as a string.
 */
package com.galreria.mvp.presenter;

import com.galreria.mvp.presenter.base.BasePresenter;

public interface TabProfilePresenter extends BasePresenter {
        /**
         * Named as the confirmation step that follows onLocalActivityStatusButtonClicked.
         */
        void onToggleLocalActivityStatusConfirmed();

        /**
         * Named as the confirmation step that follows onCloseAccountButtonClicked.
         */
        void onCloseAccountConfirmed();

        void onRefresh();

        void onUserCoverAvatarClicked();

        void onProfileEditingCompletionBarClicked();

        void onLocalActivityStatusButtonClicked();

        void onViewProfileButtonClicked();

        void onGeneralInformationButtonClicked();

        void onContactInformationButtonClicked();

        void onLocalHostInformationButtonClicked();

        void onMembershipButtonClicked();

        void onLegalPrivacyPolicyClicked();

        void onLegalTermsOfServiceClicked();

        void onCloseAccountButtonClicked();

        void onLogoutButtonClicked();

        void onVersionNumberViewClicked();

        void onEmailNotificationsSwitchClicked();

        void onSmsNotificationsSwitchClicked();

        void onMobileNotificationsSwitchClicked();

        void onMessengerNotificationsSwitchClicked();

        /**
         * Receives the chosen currency as a plain string.
         */
        void onCurrencyPreferenceSelected(String currency);
}
