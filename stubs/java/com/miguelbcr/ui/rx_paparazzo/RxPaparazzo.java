// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo, RxJava 1 line): hands on to the platform's
// pick intents (ACTION_GET_CONTENT for the gallery, MediaStore.ACTION_IMAGE_CAPTURE for the camera)
// through a headless androidx Fragment (the activity must be a FragmentActivity; the pick runs on the
// main thread whatever thread subscribes), and emits one Response when the result arrives: RESULT_OK
// with the path of a copy in the app's cache, or RESULT_CANCELED with no path. On Robolectric the intent shows in
// ShadowActivity.getNextStartedActivityForResult(); answer it with ShadowActivity.receiveResult
// (gallery: data with a file:// or registered content Uri; camera: an image stream registered for the
// intent's EXTRA_OUTPUT Uri, or a "data" Bitmap extra).
package com.miguelbcr.ui.rx_paparazzo;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.miguelbcr.ui.rx_paparazzo.entities.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class RxPaparazzo {

    private static Application application;

    private RxPaparazzo() {
    }

    public static void register(Application application) {
        // The library needs register before any pick; this stub only stores the Application and
        // picks without it.
        RxPaparazzo.application = application;
    }

    public static <T extends Activity> SingleSelectionBuilder<T> takeImage(T activity) {
        return new SingleSelectionBuilder<>(activity);
    }

    public static final class SingleSelectionBuilder<T extends Activity> {
        private final T activity;

        SingleSelectionBuilder(T activity) {
            this.activity = activity;
        }

        public Observable<Response<T, String>> usingGallery() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            return pick(intent, null);
        }

        public Observable<Response<T, String>> usingCamera() {
            return Observable.defer(() -> {
                Uri output = null;
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG-" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException ignored) {
                    // Without an output Uri the camera hands back its thumbnail.
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (output != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                return pick(intent, output);
            });
        }

        @SuppressWarnings("unchecked")
        private Observable<Response<T, String>> pick(Intent intent, Uri output) {
            // The library first asks for the camera or storage permissions and answers with a
            // denied result code when refused; this stub asks for none.
            return Observable.<Response<Activity, String>>create(subscriber -> {
                if (!(activity instanceof FragmentActivity)) {
                    subscriber.onError(new IllegalStateException("RxPaparazzo stand-in needs a FragmentActivity: " + activity));
                    return;
                }
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                PaparazzoFragment fragment = new PaparazzoFragment();
                manager.beginTransaction().add(fragment, PaparazzoFragment.TAG).commitNowAllowingStateLoss();
                fragment.pick(intent, output, subscriber);
            }).subscribeOn(AndroidSchedulers.mainThread()).map(response -> (Response<T, String>) (Response<?, String>) response);
        }
    }
}
