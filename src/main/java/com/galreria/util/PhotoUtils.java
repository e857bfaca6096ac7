/*
 * Builds image URLs from photo entities and loads them into ImageViews with Glide. A URL is the
 * photo_host string followed by the photo's path. Only a Photo instance also gets query parameters
 * for size, orientation, brightness, contrast and crop rectangle. Avatars are circle-cropped, and
 * an empty URL shows the default avatar drawable. Static methods work without an instance, while
 * the instance methods use the Utils singleton's screen width to size square images.
 */
package com.galreria.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Crop;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.Photos;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class PhotoUtils {
    private static PhotoUtils instance;
    /**
     * The small square is a tenth of the screen width, e.g. 1080 px wide gives 108 px.
     */
    private static final int SMALL_PHOTO_RATIO = 10;

    private final Utils utils;

    /**
     * Does nothing for a null local. Otherwise it loads the main photo chosen by
     * Photo.getMainPhoto from the local's photos.
     */
    public static void loadLocalAvatar(Activity activity, @Nullable Local local,
                                       ImageView imageView, int width, int height) {
        if (local == null) return;
        loadAvatar(activity, getPhotoUrl(Photo.getMainPhoto(local.getPhotos()), width, height), imageView);
    }

    private PhotoUtils() {
        utils = Utils.getInstance();
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized PhotoUtils getInstance() {
        if (instance == null) {
            instance = new PhotoUtils();
        }
        return instance;
    }

    @Nullable
    public static String getPhotoUrl(@Nullable Photos photos, int width, int height) {
        return getPhotoUrl(photos, width, height, true);
    }

    /**
     * Returns null for null photos. A Photos object that is not a Photo gets the bare
     * host-plus-path URL with no size or crop parameters.
     */
    public static String getPhotoUrl(@Nullable Photos photos, int width, int height, boolean applyCrop) {
        if (photos == null) return null;

        String photoUrl;
        if (photos instanceof Photo) {
            Photo photo = (Photo) photos;
            photoUrl = getPhotoUrl(photos) + getCropParams(photo, width, height, applyCrop);
        } else {
            photoUrl = getPhotoUrl(photos);
        }

        Timber.v("Photo url:%s", photoUrl);
        return photoUrl;
    }

    public static void loadAvatar(Activity activityRef, @Nullable String url, ImageView imageView) {
        // Glide refuses to start a load for a destroyed activity, so the call returns early
        // instead.
        if (activityRef.isDestroyed()) return;
        // Both null and empty URLs fall back to the default avatar.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(activityRef).load(url)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_avatar);
        }
    }

    /**
     * Unlike the Activity overload, there is no destroyed-activity check here.
     */
    public static void loadAvatar(Context context, @Nullable String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_avatar);
        }
    }

    public void loadAvatar(@Nullable Photo photo, ImageView imageView, int width, int height) {
        loadAvatar(imageView.getContext(), getPhotoUrl(photo, width, height), imageView);
    }

    private static String getPhotoUrl(Photos photos) {
        if (photos == null) {
            Timber.e("Null photo reference passed to get photo URL");
            return null;
        }

        return MainApplication.context.getString(R.string.photo_host) + photos.getPath();
    }

    @NonNull
    private static String getCropParams(Photo photo, int width, int height, boolean applyCrop) {
        if (photo == null) {
            Timber.e("Null photo reference passed to getCropParams");
            return "";
        }
        int x, y, cropWidth, cropHeight;
        if (applyCrop) {
            Crop crop = photo.getCrop();
            if (crop == null) {
                Timber.d("Photo does not have a crop object");
                return "";
            }
            x = crop.getX1();
            y = crop.getY1();
            // The crop is stored as two corners, and the rect parameter wants origin plus size, so
            // width = x2 - x1 and height = y2 - y1.
            cropWidth = crop.getX2() - x;
            cropHeight = crop.getY2() - y;
        } else {
            // Without cropping, the rect is sent as 0,0,0,0 while orientation, brightness and
            // contrast are still applied.
            x = y = cropWidth = cropHeight = 0;
        }

        int angle = photo.getAngle();
        int bri = photo.getBrightness();
        int con = photo.getContrast();

        String params = "?";

        if (width > 0) {
            params += String.format(Locale.getDefault(), "w=%d&", width);
        }
        if (height > 0) {
            params += String.format(Locale.getDefault(), "h=%d&", height);
        }
        params += String.format(Locale.getDefault(),
                "dpr=%.2f&or=%d&q=60&bri=%d&con=%d&rect=%d,%d,%d,%d",
                1f, angle, bri, con, x, y, cropWidth, cropHeight);
        return params;
    }

    public void loadPhoto(Context context, String photoUrl, ImageView imageView) {
        // Both the disk cache and the memory cache are used for full photos.
        Glide.with(context)
                .load(photoUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }

    public void loadPhoto(Photos photos, ImageView imageView, int width, int height) {
        Context context = imageView.getContext();
        loadPhoto(context, getPhotoUrl(photos, width, height, true), imageView);
    }

    public void loadPhoto(Photos photos, ImageView imageView, int width, int height, boolean applyCrop) {
        loadPhoto(imageView.getContext(), getPhotoUrl(photos, width, height, applyCrop), imageView);
    }

    /**
     * A square at full screen width, e.g. 1080x1080 on a 1080 px screen.
     */
    public String getLargeSquarePhotoUrl(@Nullable Photos photos) {
        int screenWidth = getScreenWidth();
        return getPhotoUrl(photos, screenWidth, screenWidth);
    }

    private String getSmallSquarePhotoUrl(@Nullable Photos photos) {
        int screenWidth = getScreenWidth() / SMALL_PHOTO_RATIO;
        return getPhotoUrl(photos, screenWidth, screenWidth);
    }

    private int getScreenWidth() {
        return utils.getScreenWidth();
    }

    public List<Photo> sortMainPhotos(List<Photo> photos) {
        // Collections.sort is stable, so main photos move to the front and all other photos keep
        // their relative order. The list is sorted in place, and the same list is returned.
        Collections.sort(photos, (photo1, photo2) -> {
            int main1 = photo1.isMain() ? 1 : 0;
            int main2 = photo2.isMain() ? 1 : 0;
            return main2 - main1;
        });
        return photos;
    }

    public void loadSmallAndLargePhotos(Activity activityRef, ImageView imageView, Photo photo) {
        String thumb = getSmallSquarePhotoUrl(photo);
        String large = getLargeSquarePhotoUrl(photo);
        Timber.d("loadSmallAndLargePhotos small: %s", thumb);
        Timber.d("loadSmallAndLargePhotos large: %s", large);
        // Clears the previous bitmap so an old image is not shown while the new one loads.
        imageView.setImageBitmap(null);
        Glide.with(activityRef)
                .load(large)
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(imageView);
    }
}
