package com.galreria.mvp.view;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Booking summary shown in a conversation: visibility, status label, color and icon, title,
 * subtitle, action label and color, and a leave-review button.
 */
public interface ConversationBookingDetailsView {

    void show(boolean show);

    void showStatus(boolean show);

    void setBookingStatusLabel(String label);

    /**
     * Expects a resolved color int, not a color resource id.
     */
    void setStatusColor(@ColorInt int color);

    /**
     * Takes a drawable resource id.
     */
    void setStatusIcon(@DrawableRes int iconRes);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setActionLabel(String action);

    void setActionColor(@ColorInt int color);

    void setOnLeaveReviewClickListener(View.OnClickListener listener);

    void showLeaveReviewButton(boolean show);
}
