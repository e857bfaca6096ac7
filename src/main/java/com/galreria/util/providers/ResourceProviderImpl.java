/*
 * Answers each lookup from the wrapped Resources object.
 */
package com.galreria.util.providers;

import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public class ResourceProviderImpl implements ResourceProvider{

    private final Resources resource;

    public ResourceProviderImpl(Resources resource) {
        this.resource = resource;
    }

    @Override
    public String getString(@StringRes int stringRes) {
        return resource.getString(stringRes);
    }

    @Override
    public String getStringFormatted(@StringRes int stringRes, Object... formatArgs) {
        // Example: a resource "%1$d photos" with argument 3 yields "3 photos". String.format uses
        // the default locale and throws if the format needs more arguments than given.
        String format = resource.getString(stringRes);
        return String.format(format, formatArgs);
    }

    @Override
    public int getDimensionPixelSize(@DimenRes int dimenRes) {
        // Converts the dimension to whole pixels by rounding, and any non-zero size yields at
        // least 1.
        return resource.getDimensionPixelSize(dimenRes);
    }

    @Override
    public int getColor(@ColorRes int colorRes) {
        return resource.getColor(colorRes);
    }



}
