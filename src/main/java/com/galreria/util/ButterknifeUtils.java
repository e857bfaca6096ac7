/*
 * Reusable ButterKnife actions that apply one enabled state or visibility to each view in a list.
 * They ignore the index and hold no state, so a single shared instance serves every call.
 */
package com.galreria.util;

import android.view.View;

import butterknife.ButterKnife;

public class ButterknifeUtils {
    /**
     * Set View setEnabled(true).
     */
    public static final ButterKnife.Action<View> ENABLED = (view, index) -> view.setEnabled(true);
    /**
     * Set View setEnabled(false).
     */
    public static final ButterKnife.Action<View> DISABLED = (view, index) -> view.setEnabled(false);
    /**
     * Set View setVisibility(View.VISIBLE).
     */
    public static final ButterKnife.Action<View> VISIBLE = (view, index) -> view.setVisibility(View.VISIBLE);
    /**
     * Set View setVisibility(View.GONE).
     */
    public static final ButterKnife.Action<View> GONE = (view, index) -> view.setVisibility(View.GONE);
    /**
     * Set View setVisibility(View.INVISIBLE).
     */
    public static final ButterKnife.Action<View> INVISIBLE = (view, index) -> view.setVisibility(View.INVISIBLE);
}
