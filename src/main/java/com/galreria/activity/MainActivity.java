/*
 * Hosts the four tab fragments under the bottom navigation. Every tab change, whether from a tap,
 * the intent's tab extra, onNewIntent or a bus event, goes through selectTab. selectTab sets the
 * navigation item, which calls onTabItemSelected, and that either sends a logged-out user to login
 * and refuses the change, or calls showTab to attach that tab's fragment and detach the rest. The
 * activity listens on the application bus from onCreate to onDestroy. First-start work runs only
 * when there is no saved state: the onboarding, the dialogs presenter and the background job.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.event.ChangeMainTabEvent;
import com.galreria.event.LoginCanceledEvent;
import com.galreria.event.UserLogOutEvent;
import com.galreria.fragment.TabInboxFragment;
import com.galreria.fragment.TabLocalsFragment;
import com.galreria.fragment.TabProfileFragment;
import com.galreria.fragment.TabTripFragment;
import com.galreria.mvp.presenter.AppDialogsPresenter;
import com.galreria.mvp.presenter.AppDialogsPresenterImpl;
import com.galreria.mvp.view.AppDialogsView;
import com.galreria.util.AppUpdateDialogHelper;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.location.GoogleApiAvailabilityImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.permision.PermissionActivityWrapper;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * The launcher: four tabs behind a bottom navigation. Locals (0) is open to everyone; inbox (1),
 * trips (2) and profile (3) need a logged-in user, and choosing one while logged out opens the
 * login screen instead. On a fresh start it shows the onboarding intro to a logged-out user when
 * the app config asks for it, runs the location and update dialogs, and schedules the
 * city-change detection job.
 */
public class MainActivity extends BaseActivity implements AppDialogsView {

    /**
     * These values are also indexes into TAB_ITEM_IDS and the suffix of each fragment's tag, so
     * they must stay 0 to 3 in this order.
     */
    public static final int TAB_LOCALS = 0;
    public static final int TAB_INBOX = 1;
    public static final int TAB_TRIPS = 2;
    public static final int TAB_PROFILE = 3;

    /**
     * Bottom navigation item of each tab, indexed by tab.
     */
    private static final int[] TAB_ITEM_IDS = {
            R.id.main_tab_locals,
            R.id.main_tab_inbox,
            R.id.main_tab_trips,
            R.id.main_tab_profile
    };

    private BottomNavigationView bottomNavigation;
    private NavigationImpl navigation;
    private AppUpdateDialogHelper appUpdateDialogHelper;
    private AppDialogsPresenter appDialogsPresenter;
    /**
     * Bound to the main looper; it defers the tab switch on logout and is emptied in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens the main screen on the locals tab.
     */
    public static void startActivity(Context context) {
        startActivity(context, TAB_LOCALS);
    }

    /**
     * Opens the main screen on the given tab. A main screen already in the task is brought back,
     * closing the screens above it, rather than a second one being stacked.
     */
    public static void startActivity(Context context, int tab) {
        final ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putTab(tab);
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(argumentsProvider.getBundle());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigation = new NavigationImpl(this);
        appUpdateDialogHelper = new AppUpdateDialogHelper(this);
        appDialogsPresenter = new AppDialogsPresenterImpl(
                new PermissionActivityWrapper(new RxPermissions(this), this),
                this,
                new GoogleApiAvailabilityImpl(this),
                MainApplication.remoteConfig,
                MainApplication.analytics);

        bottomNavigation = findViewById(R.id.main_bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onTabItemSelected);

        // Registered for the whole life of the screen: the login screen posts its cancel event
        // while this one is stopped behind it.
        MainApplication.bus.register(this);

        if (savedInstanceState == null) {
            // Locals is selected first so a fragment is shown even when the requested tab is
            // refused. For example, tab 2 for a logged-out user opens login and leaves locals
            // selected.
            selectTab(TAB_LOCALS);
            final int requestedTab = new ArgumentsProviderImpl(getIntent().getExtras()).getTab();
            if (shouldShowOnboarding()) {
                // The intro ends on the login screen, so a requested tab is not opened as well.
                IntroOnboardingTutorialActivity.startActivity(this);
            } else if (requestedTab != TAB_LOCALS) {
                selectTab(requestedTab);
            }
            // The dialogs presenter is attached only on a fresh start, so its dialogs do not
            // repeat after recreation; onDestroy detaches it in both cases.
            appDialogsPresenter.onAttach();
            // The job's window comes from remote config.
            MainApplication.cityChangeDetectionJob
                    .schedulePeriodicBackgroundJob(MainApplication.remoteConfig.autoTripDailyJobWindow());
        }
        // Otherwise the fragments and the navigation's selection are restored by the framework.
    }

    /**
     * The intro leads to the login screen, which logs out any session, so it is only for a
     * logged-out user.
     */
    private boolean shouldShowOnboarding() {
        return !MainApplication.userSession.isLoggedIn() && MainApplication.appConfig.isShowOnboarding();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The tab then goes through the
        // usual login check, so a logged-out user asking for the inbox gets the login screen.
        setIntent(intent);
        selectTab(new ArgumentsProviderImpl(intent.getExtras()).getTab());
    }

    @Override
    protected void onDestroy() {
        MainApplication.bus.unregister(this);
        // Drops a tab switch still queued by onUserLogOutEvent, so it cannot run on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        appDialogsPresenter.onDetach();
        super.onDestroy();
    }

    /**
     * Selects the tab's navigation item, which goes through the same check as a tap on it.
     */
    private void selectTab(int tab) {
        // Out-of-range tabs fall back to locals, so -1 or 4 selects item 0.
        if (tab < 0 || tab >= TAB_ITEM_IDS.length) {
            tab = TAB_LOCALS;
        }
        bottomNavigation.setSelectedItemId(TAB_ITEM_IDS[tab]);
    }

    /**
     * Returning false leaves the previous item selected.
     */
    private boolean onTabItemSelected(@NonNull MenuItem item) {
        final int tab = tabOf(item.getItemId());
        // Only the locals tab is open without a session, and this check runs on every selection,
        // whether it comes from a tap or from code.
        if (tab != TAB_LOCALS && !MainApplication.userSession.isLoggedIn()) {
            navigation.goToLogin();
            return false;
        }
        showTab(tab);
        return true;
    }

    private static int tabOf(int itemId) {
        // Linear search over the four ids; an unknown id maps to locals.
        for (int tab = 0; tab < TAB_ITEM_IDS.length; tab++) {
            if (TAB_ITEM_IDS[tab] == itemId) {
                return tab;
            }
        }
        return TAB_LOCALS;
    }

    /**
     * Each tab's fragment is created once and kept: leaving a tab detaches it (its view is
     * destroyed, its presenter kept), coming back attaches it again. Committed at once and
     * allowing state loss, because bus events may switch tabs while this screen is stopped.
     */
    private void showTab(int tab) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After the loop exactly one tab fragment is attached. The requested fragment is added
        // under its tag on first use and attached again on later visits.
        for (int i = 0; i < TAB_ITEM_IDS.length; i++) {
            final Fragment fragment = fragmentManager.findFragmentByTag(getTabTag(i));
            if (i == tab) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, createTabFragment(i), getTabTag(i));
                } else if (fragment.isDetached()) {
                    transaction.attach(fragment);
                }
            } else if (fragment != null && !fragment.isDetached()) {
                transaction.detach(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private static String getTabTag(int tab) {
        // Tags such as main_tab_2 let findFragmentByTag find the fragments the framework restores
        // after recreation, so those are reused instead of added twice.
        return "main_tab_" + tab;
    }

    private static Fragment createTabFragment(int tab) {
        // Unknown values fall through to the locals fragment, matching tabOf and selectTab.
        switch (tab) {
            case TAB_INBOX:
                return TabInboxFragment.newInstance();
            case TAB_TRIPS:
                return TabTripFragment.newInstance();
            case TAB_PROFILE:
                return TabProfileFragment.newInstance();
            case TAB_LOCALS:
            default:
                return TabLocalsFragment.newInstance();
        }
    }

    @Subscribe
    public void onChangeMainTabEvent(ChangeMainTabEvent event) {
        // Goes through selectTab, so a tab that needs a user still sends a logged-out user to
        // login.
        selectTab(event.getTab());
    }

    /**
     * The switch is posted: the event arrives in the middle of the logout (and of whatever screen
     * code called it), which is let finish before the profile tab's view goes away.
     */
    @Subscribe
    public void onUserLogOutEvent(UserLogOutEvent event) {
        handler.post(() -> selectTab(TAB_LOCALS));
    }

    /**
     * A login started from a tab that needs a user was abandoned: the locals tab is shown.
     */
    @Subscribe
    public void onLoginCanceledEvent(LoginCanceledEvent event) {
        selectTab(TAB_LOCALS);
    }

    @Override
    public void showUpdateAppDialog(boolean force) {
        // force picks the forced-update dialog; otherwise the plain update dialog is shown.
        if (force) {
            appUpdateDialogHelper.showForceUpdateToLatestVersionDialog();
        } else {
            appUpdateDialogHelper.showUpdateToLatestVersionDialog();
        }
    }

    @Override
    public void showLocationAccessDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.main_location_access_dialog_title)
                .setMessage(R.string.main_location_access_dialog_message)
                .setPositiveButton(R.string.main_location_access_dialog_allow, (dialog, which) -> {
                    dialog.dismiss();
                    // Both answers go back to the presenter, which decides what follows.
                    appDialogsPresenter.onLocationAccessDialogAccepted();
                })
                .setNegativeButton(R.string.later, (dialog, which) -> {
                    dialog.dismiss();
                    appDialogsPresenter.onLocationAccessDialogDenied();
                })
                .show();
    }

    /**
     * Shown after a permanent denial, when only the system settings can grant the permission.
     */
    @Override
    public void showLocationSettingsDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.main_location_settings_dialog_title)
                .setMessage(R.string.main_location_settings_dialog_message)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    dialog.dismiss();
                    // Records the acceptance in analytics before opening system settings; Cancel
                    // records the refusal instead.
                    MainApplication.analytics.enableLocation();
                    navigation.goToSettings();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    MainApplication.analytics.notEnableLocation();
                })
                .show();
    }
}
