/*
 * Declares lookups of strings, formatted strings, pixel dimensions and colors by Android resource
 * id.
 */
package com.galreria.util.providers;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public interface ResourceProvider {

    String getString(@StringRes int stringRes);

    String getStringFormatted(@StringRes int stringRes, Object... formatArgs);

    int getDimensionPixelSize(@DimenRes int dimenRes);

    int getColor(@ColorRes int colorRes);

}
