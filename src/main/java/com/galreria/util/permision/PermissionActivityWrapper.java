/*
 * Serves permission checks for an activity by handing requests, rationale queries and
 * per-permission grant checks to RxPermissions, with the activity supplied for the rationale
 * query.
 */
package com.galreria.util.permision;

import android.app.Activity;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

public class PermissionActivityWrapper implements PermissionWrapper {
    private final RxPermissions rxPermissions;
    private final Activity activity;


    public PermissionActivityWrapper(RxPermissions rxPermissions, Activity activity) {
        this.rxPermissions = rxPermissions;
        this.activity = activity;

    }

    @Override
    public Observable<Boolean> checkPermission(String... permissions) {
        // PermissionInteractorImpl reads the emitted value as the granted flag.
        return rxPermissions.request(permissions);
    }

    @Override
    public Observable<Boolean> checkPermissionsRationale(String... permissions) {
        return rxPermissions.shouldShowRequestPermissionRationale(activity, permissions);
    }

    @Override
    public boolean isGranted(String... permissions) {
        // Stops at the first permission not granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

}
