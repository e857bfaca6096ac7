/*
 * Derives display data for a Conversation from its booking status: a preview of the last message,
 * string and color resources for the status, and whether the review or confirm action is still
 * open. For confirm and review, the label and color depend on the matching can* check, so those
 * checks decide between a call-to-action look and a finished look. Instance methods go through a
 * lazily created singleton, while getLastMessage is static.
 */
package com.galreria.util;

import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galreria.R;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Photo;

public class ConversationUtils {

    private static ConversationUtils instance;

    private ConversationUtils() {
    }

    public static ConversationUtils getInstance() {
        if (instance == null) {
            instance = new ConversationUtils();
        }

        return instance;
    }

    @Nullable
    public static String getLastMessage(@NonNull Conversation conversation) {
        // A non-empty regular message wins. If the content is empty or missing, the booking's
        // request message is used instead, and null is returned when there is no booking.
        if (conversation.getLastMessage() != null && !TextUtils.isEmpty(conversation.getLastMessage().getContent())) { // regular message
            return conversation.getLastMessage().getContent();
        } else {
            final Booking booking = conversation.getBooking();
            return booking != null ? booking.getRequestMessage().getContent() : null;
        }
    }

    public Photo getRecipientPhoto(Conversation conversation) {
        return conversation.getProfilePhoto();
    }

    public boolean canLeaveAReview(@NonNull Conversation conversation) {
        // Both checks require a non-null booking and a non-null review status. If either condition
        // fails, the status counts as done.
        return conversation.getBooking().getStatus() == Booking.Status.review && conversation.getReviewStatus() != null;
    }

    public boolean canConfirmTour(@NonNull Conversation conversation) {
        return conversation.getBooking().getStatus() == Booking.Status.confirm && conversation.getReviewStatus() != null;
    }

    @StringRes
    public int getStatusLabel(@NonNull Conversation conversation) {

        // For example, a confirm status with a null review status yields booking_status_confirmed
        // rather than booking_status_confirm. autoDeclined wording depends on whether the other
        // party is a local. Statuses that are not listed fall back to the pending label.
        switch (conversation.getBooking().getStatus()) {
            case pending:
                return R.string.booking_status_pending;
            case offer:
                return R.string.booking_status_offer;
            case offerAccepted:
                return R.string.booking_status_offerAccepted;
            case offerDeclined:
                return R.string.booking_status_offerDeclined;
            case accepted:
                return R.string.booking_status_accepted;
            case declined:
                return R.string.booking_status_declined;
            case cancelled:
                return R.string.booking_status_cancelled;
            case expired:
                return R.string.booking_status_expired;
            case confirm:
                if (canConfirmTour(conversation)) {
                    return R.string.booking_status_confirm;
                } else {
                    return R.string.booking_status_confirmed;
                }
            case autoDeclined:
                if (conversation.isConverserLocal()) {
                    return R.string.booking_status_autoDeclined_for_local;
                } else {
                    return R.string.booking_status_autoDeclined_for_traveller;
                }
            case paid:
                return R.string.booking_status_paid;
            case review:
                if (canLeaveAReview(conversation)) {
                    return R.string.booking_status_review;
                } else {
                    return R.string.booking_status_reviewed;
                }
            default:
                return R.string.booking_status_pending;
        }
    }

    @ColorRes
    public int getStatusColor(@NonNull Conversation conversation) {
        // Accent marks states that await a step, success marks offerAccepted and paid, and muted
        // marks closed states. Confirm and review use an emphasis color only while their action is
        // still open. Statuses that are not listed get muted.
        switch (conversation.getBooking().getStatus()) {
            case pending:
            case offer:
            case accepted:
                return R.color.booking_status_color_accent;
            case offerAccepted:
                return R.color.booking_status_color_success;
            case offerDeclined:
            case declined:
            case cancelled:
            case expired:
            case autoDeclined:
                return R.color.booking_status_color_muted;
            case confirm:
                if (canConfirmTour(conversation)) {
                    return R.color.booking_status_color_accent;
                } else {
                    return R.color.booking_status_color_muted;
                }
            case paid:
                return R.color.booking_status_color_success;
            case review:
                if (canLeaveAReview(conversation)) {
                    return R.color.booking_status_color_review;
                } else {
                    return R.color.booking_status_color_muted;
                }
            default:
                return R.color.booking_status_color_muted;
        }
    }
}
