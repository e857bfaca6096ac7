// Stand-in for RxPermissions (com.tbruyelle.rxpermissions): the headless fragment that asks the
// platform for permissions and gets the user's answer in onRequestPermissionsResult.
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.PublishSubject;

/**
 * In the library, an empty result answers no subject, so those requests stay pending. Here, every
 * one of them completes with false.
 */
public class RxPermissionsFragment extends Fragment {
    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    PublishSubject<Boolean> getSubjectByPermission(String permission) {
        return subjects.get(permission);
    }

    PublishSubject<Boolean> setSubjectForPermission(String permission, PublishSubject<Boolean> subject) {
        return subjects.put(permission, subject);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: every pending permission counts as not granted.
            for (PublishSubject<Boolean> subject : subjects.values()) {
                subject.onNext(false);
                subject.onCompleted();
            }
            subjects.clear();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
