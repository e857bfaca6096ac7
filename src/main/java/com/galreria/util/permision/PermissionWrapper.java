/*
 * Declares permission requests and rationale checks as observables, plus a synchronous grant
 * check.
 */
package com.galreria.util.permision;

import rx.Observable;

public interface PermissionWrapper {

    Observable<Boolean> checkPermission(String... permissions);

    Observable<Boolean> checkPermissionsRationale(String... permissions);

    boolean isGranted(String... permissions);

}
