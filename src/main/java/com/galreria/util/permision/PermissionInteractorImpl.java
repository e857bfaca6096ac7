/*
 * Turns the wrapper's observable permission request into a Single. The Single succeeds when
 * permissions are granted. Otherwise it asks the wrapper whether a rationale should be shown and
 * fails with PermissionDeniedException.
 */
package com.galreria.util.permision;

import com.galreria.exceptions.PermissionDeniedException;

import rx.Single;

public class PermissionInteractorImpl implements PermissionInteractor {

    private final PermissionWrapper permissionWrapper;
    private final String[] permissions;

    public PermissionInteractorImpl(PermissionWrapper permissionWrapper, String... permissions) {
        this.permissionWrapper = permissionWrapper;
        this.permissions = permissions;
    }

    @Override
    public Single<Object> checkPermissions() {
        // Example: the request emits false and the rationale emits true, so the Single fails with
        // PermissionDeniedException(false); a false rationale gives the flag true. A granted
        // result succeeds and is dropped by the filter before the rationale step.
        return Single.create(subscriber -> permissionWrapper.checkPermission(permissions)
                .doOnNext(granted -> {
                    if (granted) {
                        subscriber.onSuccess(new Object());
                    }
                })
                .filter(permissionGranted -> !permissionGranted)
                .flatMap(shouldExplainPermissions -> permissionWrapper.checkPermissionsRationale(permissions))
                .subscribe(showRationale -> {
                            if (showRationale) {
                                subscriber.onError(new PermissionDeniedException(false));
                            } else {
                                subscriber.onError(new PermissionDeniedException(true));
                            }
                        },
                        throwable -> subscriber.onError(new PermissionDeniedException(false))));
    }
}
