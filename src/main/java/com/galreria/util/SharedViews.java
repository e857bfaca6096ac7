/*
 * Holds the view and transition-name pairs passed in, with Lombok @Data generating getter, equals,
 * hashCode and toString.
 */
package com.galreria.util;

import android.view.View;

import androidx.core.util.Pair;

import lombok.Data;

@Data
public final class SharedViews {
    private final Pair<View, String>[] sharedViews;

    @SafeVarargs
    public SharedViews(Pair<View, String>... sharedViews) {
        this.sharedViews = sharedViews;
    }
}
