/*
 * Shows a booking summary inside a conversation: title, subtitle, a status label with icon and
 * color, a call-to-action label with a chevron, and a leave-review button. Every constructor
 * inflates the layout and binds the views with ButterKnife. The widget then exposes each piece
 * through the ConversationBookingDetailsView methods it overrides, so code holding that interface
 * can set text, colors, icons and visibility without touching the views. It keeps no state of its
 * own, and each call writes straight to one or two views.
 */
package com.galreria.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.widget.IconTextView;
import com.galreria.R;
import com.galreria.mvp.view.ConversationBookingDetailsView;

public class ConversationBookingDetailsButton extends ConstraintLayout implements ConversationBookingDetailsView {
    @BindView(R.id.conversation_booking_details_title)
    TextView titleView;
    @BindView(R.id.conversation_booking_details_status)
    TextView statusView;
    @BindView(R.id.conversation_booking_details_subtitle)
    TextView subtitleView;
    @BindView(R.id.conversation_booking_details_call_to_action_label)
    TextView callToActionLabel;
    @BindView(R.id.conversation_booking_details_leave_review_button)
    Button leaveReviewButton;
    @BindView(R.id.conversation_booking_details_chevron_right)
    IconTextView chevronRight;

    public ConversationBookingDetailsButton(Context context) {
        super(context);
        inflate(context);
    }

    /**
     * Attaching the layout's children to this view lets bind find their ids on it. Every
     * constructor calls this before any setter can be used.
     */
    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.conversation_booking_details_view, this);
        ButterKnife.bind(this, this);
    }

    public ConversationBookingDetailsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public ConversationBookingDetailsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
    }

    @Override
    public void show(boolean show) {
        // GONE hides the whole widget and frees its space.
        setVisibility(show? VISIBLE: GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void showStatus(boolean show) {
        statusView.setVisibility(show? VISIBLE: GONE);
    }

    @Override
    public void setBookingStatusLabel(String labelText) {
        statusView.setText(labelText);
    }

    @Override
    public void setStatusIcon(@DrawableRes int iconRes) {
        // A zero or negative id returns early and keeps whatever status icon was set before.
        if (iconRes <= 0) {
            return;
        }
        //noinspection ConstantConditions
        Drawable drawable = AppCompatResources.getDrawable(getContext(), iconRes);
        // The icon goes left of the status text at its intrinsic size, and the other three
        // drawable slots are cleared.
        statusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setStatusColor(@ColorRes int colorRes) {
        statusView.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setActionLabel(String label) {
        callToActionLabel.setText(label);
    }

    @Override
    public void setActionColor(@ColorRes int colorRes) {
        // The chevron and the label always get the same color.
        chevronRight.setTextColor(getResources().getColor(colorRes));
        callToActionLabel.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showLeaveReviewButton(boolean show) {
        leaveReviewButton.setVisibility(show? VISIBLE: GONE);
    }

    @Override
    public void setOnLeaveReviewClickListener(View.OnClickListener clickListener) {
        // The listener goes on the review button only, not on this whole view; passing null
        // removes it.
        leaveReviewButton.setOnClickListener(clickListener);
    }
}
