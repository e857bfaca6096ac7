/*
 * Builds the view model for a conversation's booking details panel from a Conversation and the
 * current user id, through the static from method. from reads the conversation's booking once and
 * maps its status through private static helpers to string, drawable and colour resource ids,
 * while the action colour and review visibility come from MainApplication.conversationUtils. The
 * title and the location-and-date strings are formatted later, on demand, from Resources using the
 * stored name, location and date. Lombok @Data generates the accessors for every field.
 */
package com.galreria.mvp.model;

import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.ReviewStatus;

import lombok.Data;

@Data
public class ConversationBookingDetailsModel {
	boolean visible = false;
	private long localId;
	private long currentUserId;
	private String date;
	private String userName;
	private String locationName;
	private boolean paidStatusVisible;
	@StringRes private int paidStatusLabel;
	@DrawableRes private int paidStatusIcon;
	@ColorRes private int paidStatusColor;
	@StringRes private int actionLabel;
	@ColorRes private int actionColor;
	private boolean leaveReviewVisible;
	private ReviewStatus reviewStatus;
	private Long converserId;

	public static ConversationBookingDetailsModel from(Conversation conversation, long userId) {
		ConversationBookingDetailsModel model = new ConversationBookingDetailsModel();
		Booking booking = conversation.getBooking();
		// The panel is hidden only when the booking is confirmed and the conversation has no
		// review status: a confirm booking with a null review status gives false, while a paid
		// booking gives true whatever its review status.
		model.visible = booking.getStatus() != Booking.Status.confirm || conversation.getReviewStatus() != null;
		model.localId = booking.getLocalId();
		model.converserId = conversation.getId();
		model.currentUserId = userId;
		model.locationName = booking.getLocation().getFullName();
		model.date = booking.getDateFormatted();
		model.userName = conversation.getName();
		model.reviewStatus = conversation.getReviewStatus();
		model.paidStatusVisible = getBookingStatusVisible(booking);
		model.paidStatusLabel = getBookingStatusLabel(booking);
		model.paidStatusIcon = getBookingStatusIcon(booking);
		// This reads the status through the conversation's booking, so it agrees with the label
		// and icon derived from the same booking.
		model.paidStatusColor = getPaidStatusColor(conversation);
		model.actionLabel = getActionLabel(conversation);
		model.actionColor = MainApplication.conversationUtils.getStatusColor(conversation);
		model.leaveReviewVisible = MainApplication.conversationUtils.canLeaveAReview(conversation);
		return model;
	}

	// The paid status row is never shown, whatever the booking status.
	private static boolean getBookingStatusVisible(Booking booking) {
		return false;
	}

	/**
	 * Statuses other than paid and accepted map to 0, the resource id that denotes no resource,
	 * and the icon below follows the same rule.
	 */
	@StringRes private static int getBookingStatusLabel(Booking booking) {
		switch (booking.getStatus()) {
			case paid:
				return R.string.conversation_booking_details_status_paid;
			case accepted:
				return R.string.conversation_booking_details_status_unpaid;
			default:
				return 0;
		}
	}

	@DrawableRes private static int getBookingStatusIcon(Booking booking) {
		switch (booking.getStatus()) {
			case paid:
				return R.drawable.ic_check_circle_checked_14sp;
			case accepted:
				return R.drawable.ic_check_circle_attention_14sp;
			default:
				return 0;
		}
	}

	/**
	 * Unlike the label and icon, any status other than paid or accepted falls back to black_40
	 * here rather than 0.
	 */
	@ColorRes private static int getPaidStatusColor(Conversation conversation) {
		Booking.Status status = conversation.getBooking().getStatus();

		switch (status) {
			case paid:
				return R.color.frog_green;
			case accepted:
				return R.color.pale_red;
			default:
				return R.color.black_40;
		}
	}

	@StringRes
	private static int getActionLabel(Conversation conversation) {
		Booking booking = conversation.getBooking();
		conversation.isConverserLocal();
		booking.isLocalFree();
		switch (booking.getStatus()) {
			case accepted:
				return R.string.conversation_booking_details_action_label_guide;
			case paid:
				return R.string.conversation_booking_details_action_label_paid;
			case offerAccepted:
				// offerAccepted shares the guide label with accepted.
				return R.string.conversation_booking_details_action_label_guide;
			case confirm:
				// A confirm booking shows the confirm action only while conversationUtils says the
				// tour can still be confirmed, and the confirmed label otherwise.
				if (MainApplication.conversationUtils.canConfirmTour(conversation)) {
					return R.string.conversation_booking_details_action_label_confirm;
				} else {
					return R.string.conversation_booking_details_action_label_confirmed;
				}
			case review:
				return R.string.conversation_booking_details_action_label_review;
			case cancelled:
				return R.string.conversation_booking_details_action_label_cancel;
			default:
				// Any status not listed above falls back to the manage booking label.
				return R.string.conversation_booking_details_action_label_manage_booking;
		}
	}

	public String getTitle(Resources resources) {
		// userName fills the placeholder of the title format string.
		return resources.getString(R.string.conversation_booking_details_title, userName);
	}

	public String getLocationAndDate(Resources resources) {
		return resources.getString(R.string.conversation_booking_details_location_and_time, locationName, date);
	}
}
