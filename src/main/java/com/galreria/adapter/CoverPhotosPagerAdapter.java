/*
 * Supplies a ViewPager with one page per photo. setPhotos copies the given list and tells the
 * pager to refresh. instantiateItem inflates a page, loads the photo into it and adds it to the
 * container, and destroyItem removes it again. Because each page view is its own key and every
 * position is reported as changed, each refresh rebuilds all pages.
 */
package com.galreria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galreria.R;
import com.galreria.api.entity.Photo;
import com.galreria.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a local's cover: one photo per page, filling the cover area.
 */
public class CoverPhotosPagerAdapter extends PagerAdapter {

    /**
     * Protected, so a subclass's showPhoto can load through the same helper.
     */
    protected final PhotoUtils photoUtils = PhotoUtils.getInstance();
    private final List<Photo> photos = new ArrayList<>();

    /**
     * Replaces the pages; the list is copied.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added once by addView below, while still
        // getting layout params from the container.
        final View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_photo_pager, container, false);
        final ImageView image = page.findViewById(R.id.photo_pager_image);
        showPhoto(image, photos.get(position));
        container.addView(page);
        return page;
    }

    protected void showPhoto(ImageView image, Photo photo) {
        // The scale type is set in code on each page, so it does not depend on the layout's
        // setting.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoUtils.loadPhoto(image.getContext(), photoUtils.getLargeSquarePhotoUrl(photo), image);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page View returned by instantiateItem, hence the cast.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /**
     * Pages are rebuilt after setPhotos, since a position may now hold another photo.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
