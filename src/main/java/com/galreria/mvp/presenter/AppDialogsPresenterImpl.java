/*
 * Decides which startup dialog to show and handles acceptance of the location prompt. On attach,
 * the location dialog appears only when the service check passes and fine location permission is
 * not granted; every other case checks the app version instead, so at most one of the two flows
 * starts. Accepting runs the permission request and reports the outcome to analytics.
 */
package com.galreria.mvp.presenter;

import android.Manifest;

import com.galreria.analytics.Analytics;
import com.galreria.exceptions.PermissionDeniedException;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.AppDialogsView;
import com.galreria.util.config.RemoteConfig;
import com.galreria.util.location.GoogleApiAvailability;
import com.galreria.util.permision.PermissionInteractorImpl;
import com.galreria.util.permision.PermissionWrapper;

import timber.log.Timber;

public class AppDialogsPresenterImpl extends AbsBasePresenter implements AppDialogsPresenter {

    private final String locationPermission;
    private final PermissionWrapper permissionWrapper;
    private final AppDialogsView view;
    private final GoogleApiAvailability googleServiceChecker;
    private final RemoteConfig remoteConfig;
    private final Analytics analytics;
    private final PermissionInteractorImpl permissionInteractor;

    public AppDialogsPresenterImpl(PermissionWrapper permissionWrapper, AppDialogsView view, GoogleApiAvailability googleServiceChecker, RemoteConfig remoteConfig, Analytics analytics) {
        // Fine location is the only permission checked here, and the interactor built below
        // requests this same value.
        locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        this.permissionWrapper = permissionWrapper;
        this.view = view;
        this.googleServiceChecker = googleServiceChecker;
        this.remoteConfig = remoteConfig;
        this.analytics = analytics;
        permissionInteractor = new PermissionInteractorImpl(permissionWrapper, locationPermission);
    }

    /**
     * Asks for location permission, otherwise checks whether the app version is up to date.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        if (googleServiceChecker.isServiceAvailableWithResolution()) {
            if (!permissionWrapper.isGranted(locationPermission)) {
                view.showLocationAccessDialog();
            } else {
                checkAppVersion();
            }
        } else {
            checkAppVersion();
        }

    }

    /**
     * An unsupported version shows the update dialog with true; the latest-version check only runs
     * for a supported version, and if that version is outdated the dialog gets false. A supported,
     * latest version shows nothing.
     */
    private void checkAppVersion() {
        boolean supported = remoteConfig.isAppVersionSupported();
        if (!supported) {
            view.showUpdateAppDialog(true);
        } else {
            boolean latest = remoteConfig.isAppVersionLatest();
            if (!latest) {
                view.showUpdateAppDialog(false);
            }
        }
    }

    @Override
    public void onLocationAccessDialogAccepted() {
        add(permissionInteractor.checkPermissions().subscribe(o -> {
            analytics.allowLocation();
        }, (Throwable throwable) -> {
            // Any denial is sent to analytics, but only a permanent one opens the location
            // settings dialog; errors of other types are only logged.
            if (throwable instanceof PermissionDeniedException) {
                analytics.disallowLocation();
                boolean permanent = ((PermissionDeniedException) throwable).isPermanent();
                if (permanent) {
                    view.showLocationSettingsDialog();
                }
            } else {
                Timber.e(throwable, "Unexpected error during location access interaction.");
            }
        }));
    }

    @Override
    public void onLocationAccessDialogDenied() {

    }
}
