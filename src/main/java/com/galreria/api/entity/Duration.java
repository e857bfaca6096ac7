/*
 * Lists lengths of one, three and twelve months, each read from and written to JSON by Gson under
 * its annotated name.
 */
package com.galreria.api.entity;

import androidx.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.galreria.core.R;

public enum Duration {
    @SerializedName("1month")
    MONTH_1,
    @SerializedName("3month")
    MONTH_3,
    @SerializedName("12month")
    MONTH_12;

    @StringRes
    public int getStringRes() {
        switch (this) {
            case MONTH_1:
                return R.string.duration_1_month;
            case MONTH_3:
                return R.string.duration_3_months;
            case MONTH_12:
                return R.string.duration_12_months;
            // This case is unreachable for the three constants, so a constant added without a case
            // throws at runtime.
            default:
                throw new IllegalStateException("Invalid Duration:" + this);
        }
    }
}
