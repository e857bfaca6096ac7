/*
 * Loads the profile tab for the logged-in user. It fetches the user's local record and profile
 * settings together, builds a TabProfileViewModel from them and pushes it to the view, then
 * fetches a dashboard when the guide status is active or notActive. onAttach listens to three
 * relay streams (currency change, notification settings, user loaded), and each emission calls
 * onRefresh, so changes made elsewhere reload the tab. The model field is shared state:
 * showLoading uses its nullness to choose between a full progress indicator and a refresh spinner,
 * and several click handlers read it. Every subscription goes into one CompositeSubscription that
 * onDetach clears.
 */
package com.galreria.mvp.presenter;

import android.util.Pair;

import com.galreria.MainApplication;
import com.galreria.api.entity.CurrencyBody;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.LocalActivityStatus;
import com.galreria.api.entity.LocalActivityStatusParams;
import com.galreria.api.entity.NotificationCategorySettings;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.event.CurrencyPreferenceChangedEvent;
import com.galreria.event.NotificationSettingsEvent;
import com.galreria.mvp.model.TabProfileViewModel;
import com.galreria.mvp.view.TabProfileView;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.preference.AppPreference;
import com.galreria.util.providers.ResourceProvider;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TabProfilePresenterImpl implements TabProfilePresenter {
    private final TabProfileView view;
    private final Navigation navigation;
    private final ResourceProvider resources;
    private final AppPreference preference;

    /**
     * Holds every request and relay subscription this presenter starts. onDetach calls clear
     * rather than unsubscribe, so it stops them and the composite still accepts new subscriptions
     * on the next onAttach.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until the first successful onRefresh and replaced on each later one. The
     * activity-status, close-account and completion-bar handlers read it without a null check, so
     * they expect a load to have finished.
     */
    private TabProfileViewModel model;

    public TabProfilePresenterImpl(TabProfileView view,
                                   Navigation navigation,
                                   ResourceProvider resources,
                                   AppPreference preference) {
        this.view = view;
        this.navigation = navigation;
        this.resources = resources;
        this.preference = preference;

        // Both legal URLs are passed to mayLoadCustomTab at construction, ahead of the
        // loadCustomTab calls in onLegalTermsOfServiceClicked and onLegalPrivacyPolicyClicked.
        navigation.mayLoadCustomTab(MainApplication.utils.getPrivacyPolicyUrl());
        navigation.mayLoadCustomTab(MainApplication.utils.getTermsOfServiceUrl());
    }

    @Override
    public void onAttach() {
        // Content stays hidden only before the first load; after a detach and re-attach the
        // existing model keeps it visible.
        if (model == null)
            view.showContentViews(false);

        // The cover comes from the session user straight away, without waiting for a network
        // response.
        if (MainApplication.userSession.getUser() != null)
            view.showCoverUser(new TabProfileViewModel.UserViewModel(MainApplication.userSession.getUser()));

        // Any emission on the three merged streams triggers a full onRefresh. User-loaded events
        // also redraw the cover first through doOnNext. An error ends the merged stream and is
        // only logged.
        subscriptions.add(Observable
                .merge(MainApplication.rxRelay.getCurrencyPreferenceChanged(),
                    MainApplication.rxRelay.getNotificationSettings(),
                    MainApplication.rxRelay.getUserLoaded().doOnNext(e -> view.showCoverUser(new TabProfileViewModel.UserViewModel(e.getUser())))
                )
                .subscribe(o -> onRefresh(), e -> Timber.e(e, "Failed subscribing using rxRelay in Profile Tab presenter."))
        );
    }

    @Override
    public void onDetach() {
        // Stops in-flight requests, so their callbacks no longer reach the view after detach.
        subscriptions.clear();
    }

    @Override
    public void onRefresh() {
        // With no session, nothing is loaded and only the refresh spinner is stopped.
        if (MainApplication.userSession.isLoggedIn()) {
            final Long id = MainApplication.userSession.getUserId();

            // zip emits one Pair only when both requests succeed. If either fails, the error
            // branch shows a message and leaves model unchanged. doAfterTerminate clears loading
            // on both paths.
            Subscription s = Single.zip(
                    MainApplication.galreRiaApiV2.getLocal(id),
                    MainApplication.galreRiaApiV1.getProfileSettings(id),
                    Pair::new
            ).observeOn(MainApplication.rxSchedulers.getUiScheduler())
                    .doOnSubscribe(() -> showLoading(true))
                    .doAfterTerminate(() -> showLoading(false))
                    .subscribe(
                            pair -> {
                                Local local = pair.first;
                                ProfileSettings profileSettings = pair.second;
                                // A new model drops any dashboard set on the previous one, so
                                // loadDashboard below has to add it again.
                                model = TabProfileViewModel.from(resources, MainApplication.userSession.getUser(), local, profileSettings);
                                view.showTabProfile(model);
                                // Runs after model is assigned, because it reads the completion
                                // percentage from the new model.
                                showProfileCompleteIfNeeded(model);
                                // Other guide statuses get no dashboard request. loadDashboard
                                // repeats this status check.
                                if (local.getGuideStatus() == LocalActivityStatus.ActivityStatus.active || local.getGuideStatus() == LocalActivityStatus.ActivityStatus.notActive)
                                    loadDashboard(local, id);
                            }, e -> {
                                Timber.e(e, "Failed to load profile information.");
                                view.showMessage("Failed to load profile information.");
                            }
                    );

            subscriptions.add(s);
        } else {
            view.showRefreshing(false);
        }
    }

    private void loadDashboard(Local local, Long id) {
        // On the onRefresh path model and local are already set, so these guards only matter for
        // other callers.
        if (model == null) {
            Timber.e("Must be called after initial load");
            return;
        }

        if (local == null) {
            Timber.e("Should never be null");
            return;
        }

        LocalActivityStatus.ActivityStatus status = local.getGuideStatus();
        if (status == LocalActivityStatus.ActivityStatus.active || status == LocalActivityStatus.ActivityStatus.notActive) {
            subscriptions.add(MainApplication.galreRiaApiV1
                    .getDashboard(id)
                    //on error just return null object
                    .onErrorReturn(e -> {
                        Timber.e(e, "Could not load dashboard");
                        return null;
                    })
                    .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                    .doOnSubscribe(() -> showLoading(true))
                    .doAfterTerminate(() -> showLoading(false))
                    .subscribe(dashboard -> {
                        // After a failed request onErrorReturn delivers null here, so the model
                        // gets a null dashboard and the tab is redrawn without one.
                        model.setDashboard(dashboard);
                        view.showTabProfile(model);
                    })
            );
        }
    }

    private void showProfileCompleteIfNeeded(TabProfileViewModel model) {
        // Example: saved 80, now 100, so the message is shown and 100 is stored. The next refresh
        // sees saved 100 and shows nothing. Dropping to 90 and returning to 100 shows it again.
        int percentageComplete = model.getCompletionPercentage();
        int savedPercentageComplete = preference.getProfileCompletePercentage();
        if (percentageComplete == 100 && savedPercentageComplete != percentageComplete)
            view.showProfileCompletedMessage();

        // The value is stored on every load, including values below 100, so the comparison is
        // always against the last load.
        preference.setProfileCompletePercentage(percentageComplete);
    }

    @Override
    public void onMobileNotificationsSwitchClicked() {
        boolean isChecked = view.isMobileNotificationsSwitchedOn();
        // One switch sets all three flags of that channel's NotificationCategorySettings to the
        // switch state. Only that channel is put in the request. The SMS, email and messenger
        // handlers below do the same for their own channel.
        postNotificationSettings(NotificationSettings.builder()
                        .mobilePush(new NotificationCategorySettings(isChecked, isChecked, isChecked))
                        .build(),
                "Failed to update mobile notification settings",
                () -> view.showSavingMobileNotifications(true),
                () -> view.showSavingMobileNotifications(false));
    }

    @Override
    public void onSmsNotificationsSwitchClicked() {
        boolean isChecked = view.isSmsNotificationsSwitchedOn();
        postNotificationSettings(NotificationSettings.builder()
                        .phoneSms(new NotificationCategorySettings(isChecked, isChecked, isChecked))
                        .build(),
                "Failed to update sms notification settings",
                () -> view.showSavingSmsNotifications(true),
                () -> view.showSavingSmsNotifications(false));
    }

    @Override
    public void onEmailNotificationsSwitchClicked() {
        boolean isChecked = view.isEmailNotificationsSwitchedOn();
        postNotificationSettings(NotificationSettings.builder()
                        .email(new NotificationCategorySettings(isChecked, isChecked, isChecked))
                        .build(),
                "Failed to update email notification settings",
                () -> view.showSavingEmailNotifications(true),
                () -> view.showSavingEmailNotifications(false));
    }

    @Override
    public void onMessengerNotificationsSwitchClicked() {
        boolean isChecked = view.isMessengerNotificationsSwitchedOn();
        postNotificationSettings(NotificationSettings.builder()
                        .messenger(new NotificationCategorySettings(isChecked, isChecked, isChecked))
                        .build(),
                "Failed to update messenger notification settings",
                () -> view.showSavingMessengerNotifications(true),
                () -> view.showSavingMessengerNotifications(false));
    }

    @Override
    public void onViewProfileButtonClicked() {
        navigation.goToLocalProfile(MainApplication.userSession.getUserId());
    }

    @Override
    public void onUserCoverAvatarClicked() {
        navigation.goToLocalProfile(MainApplication.userSession.getUserId());
    }

    @Override
    public void onLocalActivityStatusButtonClicked() {
        // Only deactivation asks for confirmation. Any other status goes straight to the toggle.
        if (model.getLocal().getGuideStatus() == LocalActivityStatus.ActivityStatus.active)
            view.showLocalActivityStatusDeactivationConfirmationDialog();
        else
            onToggleLocalActivityStatusConfirmed();
    }

    @Override
    public void onMembershipButtonClicked() {
        // Suspension is checked first, so a suspended user never sees a membership dialog.
        if (!MainApplication.userSession.getUser().isSuspended()) {
            if (MainApplication.userSession.getUser().getMembership().isActive())
                view.showMembershipExpiresDialog(MainApplication.userSession.getUser().getMembership());
            else
                view.showBuyMembershipDialog(MainApplication.userSession.getUser().getMembership());
        } else {
            view.showSuspendedDialog();
        }
    }

    @Override
    public void onCurrencyPreferenceSelected(String currency) {
        // The chain saves the currency, refreshes the session user, then publishes
        // CurrencyPreferenceChangedEvent. onAttach listens to that event, so this leads to
        // onRefresh. doAfterTerminate sits before flatMap, so the saving indicator clears when the
        // currency request ends, before the user refresh finishes.
        Subscription s = MainApplication.galreRiaApiV2
                .settingsCurrency(MainApplication.userSession.getUserId(), new CurrencyBody(currency))
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showSavingCurrency(true))
                .doAfterTerminate(() -> view.showSavingCurrency(false))
                .flatMap(o -> MainApplication.userSession.refreshUser())
                .subscribe(
                        user -> MainApplication.rxRelay.getCurrencyPreferenceChanged().onNext(new CurrencyPreferenceChangedEvent(currency)),
                        e -> {
                            Timber.e(e, "Could not change currencyName preference.");
                            view.showMessage("Could not change currencyName preference.");
                        }
                );

        subscriptions.add(s);
    }

    @Override
    public void onCloseAccountButtonClicked() {
        // Active guides get an information dialog instead of the close-account dialog.
        if (model.getLocal().getGuideStatus() == LocalActivityStatus.ActivityStatus.active)
            view.showCloseAccountInformationDialog();
        else
            view.closeAccountDialog();
    }

    @Override
    public void onCloseAccountConfirmed() {
        Subscription s = MainApplication.galreRiaApiV1.closeAccount(MainApplication.userSession.getUserId())
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showBlockingProgressDialog(true))
                .doAfterTerminate(() -> view.showBlockingProgressDialog(false))
                .subscribe(
                        v -> {
                            // The session is ended before the message is shown, and only on
                            // success.
                            MainApplication.userSession.logOut();
                            view.showMessage("Account closed successfully");
                        },
                        e -> {
                            Timber.e(e, "Failed to close account.");
                            view.showMessage("Failed to close account.");
                        }
                );

        subscriptions.add(s);
    }

    @Override
    public void onProfileEditingCompletionBarClicked() {
        // Opens the first incomplete section in the order general, local host, contact. If all
        // three are complete, the tap does nothing.
        if (!model.isGeneralInformationCompleted())
            navigation.goToProfileGeneralInformation();
        else if (!model.isLocalHostInformationCompleted())
            navigation.goToLocalHostInformation();
        else if (!model.isContactAndIdentificationCompleted())
            navigation.goToContactInformation();
    }

    @Override
    public void onLogoutButtonClicked() {
        MainApplication.userSession.logOut();
    }

    @Override
    public void onGeneralInformationButtonClicked() {
        navigation.goToProfileGeneralInformation();
    }

    @Override
    public void onLocalHostInformationButtonClicked() {
        navigation.goToLocalHostInformation();
    }

    @Override
    public void onContactInformationButtonClicked() {
        navigation.goToContactInformation();
    }

    @Override
    public void onVersionNumberViewClicked() {
        navigation.openGalreriaOnGooglePlayApp();
    }

    @Override
    public void onToggleLocalActivityStatusConfirmed() {
        // active becomes notActive, and every other status, including notActive, becomes active.
        LocalActivityStatus.ActivityStatus status = model.getLocal().getGuideStatus() == LocalActivityStatus.ActivityStatus.active
                ? LocalActivityStatus.ActivityStatus.notActive
                : LocalActivityStatus.ActivityStatus.active;

        LocalActivityStatusParams params = LocalActivityStatusParams
                .builder()
                .guideStatus(status)
                .build();

        // After the status is saved, the session user is refreshed and then onRefresh reloads the
        // tab. The saving indicator clears when the status request ends, before the refresh.
        Subscription s = MainApplication.galreRiaApiV1
                .postLocalActivityStatus(MainApplication.userSession.getUserId(), params)
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showSavingLocalActivityStatus(true))
                .doAfterTerminate(() -> view.showSavingLocalActivityStatus(false))
                .flatMap(ignored -> MainApplication.userSession.refreshUser())
                .subscribe(
                        user -> onRefresh(),
                        e -> {
                            Timber.e(e, "Could not update local activity status");
                            view.showMessage("Could not update local activity status");
                        }
                );

        subscriptions.add(s);
    }

    @Override
    public void onLegalTermsOfServiceClicked() {
        navigation.loadCustomTab(MainApplication.utils.getTermsOfServiceUrl());
    }

    @Override
    public void onLegalPrivacyPolicyClicked() {
        navigation.loadCustomTab(MainApplication.utils.getPrivacyPolicyUrl());
    }

    private void postNotificationSettings(NotificationSettings settings,
                                          String errorMessage,
                                          Action0 onStart,
                                          Action0 onFinish) {
        // The saved settings returned by the server are posted on MainApplication.bus. The start
        // and finish actions let each channel show its own saving indicator.
        Subscription s = MainApplication.galreRiaApiV1.postNotificationSettings(MainApplication.userSession.getUserId(), settings)
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnSubscribe(onStart)
                .doAfterTerminate(onFinish)
                .subscribe(
                        savedSettings -> MainApplication.bus.post(new NotificationSettingsEvent(savedSettings)),
                        e -> {
                            Timber.e(e, errorMessage);
                            view.showMessage(errorMessage);
                        }
                );

        subscriptions.add(s);
    }

    /**
     * Example: on the first load model is null, so showLoading(true) shows full progress. When the
     * load succeeds model is set, so showLoading(false) hides progress and the refresh spinner.
     * Later loads show only the refresh spinner.
     */
    private void showLoading(boolean shouldLoad) {
        if (model == null) {
            view.showProgress(shouldLoad);
        } else {
            view.showProgress(false);
            view.showRefreshing(shouldLoad);
        }
    }
}
