/*
 * Launches RxPaparazzo image capture from the held activity, using either the camera or the
 * gallery, and maps its result code to an ImageResult or an error. Both methods apply the same
 * mapping. Success carries the response data, cancellation yields an unsuccessful result with a
 * null path, codes 2 and 3 become PermissionDeniedException, and any other code becomes an
 * IllegalStateException.
 */
package com.galreria.util.image;

import android.app.Activity;

import com.miguelbcr.ui.rx_paparazzo.RxPaparazzo;
import com.galreria.exceptions.PermissionDeniedException;

import rx.Observable;

public class AndroidImageProviderImpl implements AndroidImageProvider{

    private final Activity activity;

    public AndroidImageProviderImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<ImageResult> takeImageFromCamera() {
        return RxPaparazzo.takeImage(activity)
                .usingCamera()
                .flatMap(response -> {
                    // Cancellation arrives as a normal value rather than an error, so subscribers
                    // must check isSuccess before using the path.
                    switch (response.resultCode()) {
                        case Activity.RESULT_OK:
                            return Observable.just(new ImageResult(true, response.data()));
                        case Activity.RESULT_CANCELED:
                            return Observable.just(new ImageResult(false, null));
                        // Codes 2 and 3 differ only in the flag passed to
                        // PermissionDeniedException: false for 2 and true for 3.
                        case 2:
                            return Observable.error(new PermissionDeniedException(false));
                        case 3:
                            return Observable.error(new PermissionDeniedException(true));
                        // Any other code fails the stream and puts its value in the message; for
                        // example, code 7 gives "Unknown result:7".
                        default:
                            return Observable.error(new IllegalStateException("Unknown result:" + response.resultCode()));
                    }
        });
    }

    @Override
    public Observable<ImageResult> takeImageFromGallery() {
        return RxPaparazzo.takeImage(activity)
                .usingGallery()
                .flatMap(response -> {
                    // This uses the same mapping as takeImageFromCamera, so a change to one switch
                    // should be mirrored in the other.
                    switch (response.resultCode()) {
                        case Activity.RESULT_OK:
                            return Observable.just(new ImageResult(true, response.data()));
                        case Activity.RESULT_CANCELED:
                            return Observable.just(new ImageResult(false, null));
                        case 2:
                            return Observable.error(new PermissionDeniedException(false));
                        case 3:
                            return Observable.error(new PermissionDeniedException(true));
                        default:
                            return Observable.error(new IllegalStateException("Unknown result:" + response.resultCode()));
                    }
                });
    }
}
