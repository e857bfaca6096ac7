/*
 * Answers permission checks from a plain Context, with no activity. Only isGranted works; the
 * request and rationale methods throw UnsupportedOperationException.
 */
package com.galreria.util.permision;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import rx.Observable;

public class PermissionServiceWrapper implements PermissionWrapper {
    private final Context context;

    public PermissionServiceWrapper(Context context) {

        this.context = context;
    }

    @Override
    public boolean isGranted(String... permissions) {
        // Returns false at the first missing permission, and true for an empty argument list.
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Observable<Boolean> checkPermission(String... permissions) {
        throw new UnsupportedOperationException("Activity required for checkPermission, use PermissionActivityWrapper");
    }

    @Override
    public Observable<Boolean> checkPermissionsRationale(String... permissions) {
        throw new UnsupportedOperationException("Activity required for checkPermission, use PermissionActivityWrapper");
    }

    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private boolean isGranted(final String permission) {
        // Below API 23 every permission counts as granted; checkSelfPermission is consulted only
        // from Marshmallow on.
        return !isMarshmallow() || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
