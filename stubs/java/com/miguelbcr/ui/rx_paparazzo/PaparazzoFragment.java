// Stand-in for RxPaparazzo (com.miguelbcr.ui.rx_paparazzo): the headless fragment that starts the
// platform's pick intent and turns its activity result into a Response carrying a file path.
package com.miguelbcr.ui.rx_paparazzo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miguelbcr.ui.rx_paparazzo.entities.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Subscriber;

public class PaparazzoFragment extends Fragment {
    static final String TAG = "RxPaparazzo";
    private static final int REQUEST_CODE = 3171;
    private static final String STATE_OUTPUT_URI = "output_uri";

    private Subscriber<? super Response<Activity, String>> subscriber;
    private Uri outputUri;

    public PaparazzoFragment() {
        setRetainInstance(true);
    }

    void pick(Intent intent, @Nullable Uri outputUri, Subscriber<? super Response<Activity, String>> subscriber) {
        this.subscriber = subscriber;
        this.outputUri = outputUri;
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException e) {
            deleteOutput();
            finish();
            subscriber.onError(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && outputUri == null) {
            outputUri = savedInstanceState.getParcelable(STATE_OUTPUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_OUTPUT_URI, outputUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        Subscriber<? super Response<Activity, String>> target = subscriber;
        subscriber = null;
        String path = null;
        int code = resultCode;
        if (resultCode == Activity.RESULT_OK && activity != null) {
            try {
                path = copyToFile(activity, data);
            } catch (IOException | RuntimeException e) {
                deleteOutput();
                finish();
                if (target != null && !target.isUnsubscribed()) {
                    target.onError(e);
                }
                return;
            }
        }
        deleteOutput();
        finish();
        if (target != null && !target.isUnsubscribed()) {
            target.onNext(new Response<>(activity, path, code));
            target.onCompleted();
        }
    }

    /** The picked image as a file of this app: from the camera's output, the camera's thumbnail, or the picked content. */
    private String copyToFile(Context context, @Nullable Intent data) throws IOException {
        File dir = new File(context.getCacheDir(), "rx_paparazzo");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "IMG-" + System.currentTimeMillis() + ".jpg");
        ContentResolver resolver = context.getContentResolver();
        if (outputUri != null) {
            // The camera wrote into the output Uri; if it did not, its thumbnail is the image.
            try {
                if (copy(resolver, outputUri, file) > 0) {
                    return file.getAbsolutePath();
                }
            } catch (IOException | RuntimeException e) {
                // Falls back to the thumbnail below.
            }
            return saveThumbnail(data, file);
        }
        Uri source = data != null ? data.getData() : null;
        if (source == null) {
            return saveThumbnail(data, file);
        }
        copy(resolver, source, file);
        return file.getAbsolutePath();
    }

    /** The small Bitmap a camera hands back in the "data" extra. */
    private static String saveThumbnail(@Nullable Intent data, File file) throws IOException {
        Bitmap thumbnail = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (thumbnail == null) {
            throw new IOException("No image in the result");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static long copy(ContentResolver resolver, Uri source, File file) throws IOException {
        InputStream in = resolver.openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        }
        return total;
    }

    /** The camera's scratch entry in MediaStore is not kept: the app gets its own file. */
    private void deleteOutput() {
        Activity activity = getActivity();
        if (outputUri != null && activity != null) {
            try {
                activity.getContentResolver().delete(outputUri, null, null);
            } catch (RuntimeException ignored) {
                // Nothing left to clean.
            }
        }
        outputUri = null;
    }

    private void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
