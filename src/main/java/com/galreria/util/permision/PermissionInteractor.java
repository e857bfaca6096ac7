/*
 * Declares a single-shot permission check reported through an Rx Single.
 */
package com.galreria.util.permision;

import rx.Single;

public interface PermissionInteractor {

    Single<Object> checkPermissions();
}
