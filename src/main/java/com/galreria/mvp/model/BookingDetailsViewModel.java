/*
 * Turns a Conversation and the viewing User into ready-to-show state for a booking details screen.
 * from() reads the conversation's booking once and decides whether the viewer is the booking's
 * local, and whether the booking is free from the guest price. The private static helpers each
 * switch on the booking status to set a colour, a label or a visibility flag. The public instance
 * methods then read these stored fields and resolve text, spans and photo URLs through a
 * ResourceProvider, so they depend on an instance that from() has filled.
 */
package com.galreria.mvp.model;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galreria.R;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.Conversation;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.api.entity.User;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.CountryUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.providers.ResourceProvider;

import java.util.Locale;

import lombok.Data;

@Data
public class BookingDetailsViewModel {
    String date;
    /**
     * Holds a colour resource id chosen by getTitleColor, not a resolved colour value.
     */
    @ColorRes
    int titleColor;
    String paymentInfo;
    String bottomLabel;
    String localUserAddress;
    String oppositeUserName;
    String messageUserName;
    String messageUserAddress;
    /**
     * Null when the conversation has no guide info; otherwise that guide's average rating, whoever
     * sent the request message.
     */
    @Nullable
    Long messageUserRating;
    String message;
    /**
     * The four contact fields stay null when the booking lacks that email or phone; showLocalInfo
     * and showGuestInfo need at least one non-null value on their side.
     */
    @Nullable
    String guestEmail;
    @Nullable
    String guestPhone;
    @Nullable
    String localEmail;
    @Nullable
    String localPhone;
    boolean showResponseButtons;
    boolean showConfirmButtons;
    boolean showCancelButton;
    boolean showPaymentInfo;
    boolean showPaymentButton;
    boolean showDisabledPayments;
    boolean showLocalInfo;
    boolean showGuestInfo;
    boolean showBottomLabel;
    boolean showOfferButtons;
    boolean showReportFlag;
    /**
     * Whole hours taken from the booking; getPriceForTimeBuilder formats it into the duration
     * text.
     */
    private long hours;
    /**
     * Formatted full price from the viewer's side of the booking: local price info for the local,
     * guest price info for the traveller.
     */
    private String price;
    private String currency;
    private boolean isLocal;
    private boolean isGuideFree;
    private Booking.Status status;
    /**
     * meetingTimeRes and numberOfPeople are string resource ids taken from the booking's labels,
     * resolved to text only in the span builders.
     */
    @StringRes
    private int meetingTimeRes;
    @StringRes
    private int numberOfPeople;
    private ReviewStatus reviewStatus;
    private Photo messageUserPhoto;
    private Photo oppositeUserPhoto;

    /**
     * All display decisions are made here in one pass; the status and viewer role set first feed
     * every later helper call. The conversation must carry a booking with price info, hours,
     * meeting time, people count, request message and location, since these are dereferenced
     * without null checks.
     */
    public static BookingDetailsViewModel from(ResourceProvider resourceProvider,
                                               CountryUtils countryUtils,
                                               Conversation conversation,
                                               User user) {
        BookingDetailsViewModel target = new BookingDetailsViewModel();
        Booking booking = conversation.getBooking();

        long currentUserId = user.getId();
        // Any viewer whose id differs from the booking's local id is treated as the traveller.
        target.isLocal = currentUserId == booking.getLocalId();
        // Free only when the guest full price is exactly zero; for example 0.00 gives true and
        // 0.01 gives false. Local price info is never consulted here.
        target.isGuideFree = booking.getGuestPriceInfo().getFullPrice().doubleValue() == 0;

        target.status = booking.getStatus();
        target.reviewStatus = conversation.getReviewStatus();

        // Status must be non-null: a switch on a null enum throws NullPointerException, and this
        // is the first helper to switch on it.
        target.titleColor = getTitleColor(target.status);

        // A local sees their own country; a traveller sees the country of the conversation's
        // location, which is formatted into the payout warning text.
        String country = target.isLocal ? countryUtils.getCountryName(user.getLocation()) : countryUtils.getCountryName(conversation.getLocation());
        target.paymentInfo = getPaymentInfo(target.status, target.isLocal, conversation.isAvailabilityToPayout(), country, resourceProvider);

        // Confirm buttons need a review status, while shouldShowInfo at confirm needs it to be
        // null, so at that status the viewer gets either these buttons or the contact info, never
        // both.
        target.showConfirmButtons = target.status == Booking.Status.confirm && target.reviewStatus != null;
        target.showOfferButtons = target.status == Booking.Status.offer && !target.isLocal;

        target.showCancelButton = shouldShowCancelButtons(target.status, target.isLocal);
        target.showResponseButtons = shouldShowRequestResponseButtons(target.status, target.isLocal);

        target.showPaymentInfo = shouldShowPaymentInfo(target.status, target.isGuideFree);
        target.showPaymentButton = shouldShowPaymentButton(
                target.status,
                target.isLocal,
                target.isGuideFree,
                conversation.isAvailabilityToPayout()
        );
        // Set from payout availability alone, whatever the status, unlike the payment button,
        // which also needs an accepted state.
        target.showDisabledPayments = !conversation.isAvailabilityToPayout();

        target.showBottomLabel = shouldShowBottomLabel(
                target.status,
                target.reviewStatus,
                target.isLocal,
                target.isGuideFree
        );

        target.date = booking.getDateFormatted();
        if (target.isLocal) {
            target.price = booking.getLocalPriceInfo().getFullPriceFormatted();
            target.currency = booking.getLocalPriceInfo().getCurrency();
        } else {
            target.price = booking.getGuestPriceInfo().getFullPriceFormatted();
            target.currency = booking.getGuestPriceInfo().getCurrency();
        }
        // intValue drops any fraction, so 2.5 hours would be stored as 2.
        target.hours = booking.getHours().intValue();

        target.meetingTimeRes = booking.getMeetingTime().getLabel();
        target.numberOfPeople = booking.getNumberOfPeople().getLabel();

        target.message = booking.getRequestMessage().getContent();
        target.messageUserRating = conversation.getGuideInfo() != null ? conversation.getGuideInfo().getAvgRating() : null;

        // The request message may come from either side; when the viewer sent it, the card shows
        // the viewer's own photo, name and location.
        if (booking.getRequestMessage().getSender() == currentUserId) {
            target.messageUserPhoto = user.getProfilePhoto();
            target.messageUserName = user.getName();
            target.messageUserAddress = resourceProvider.getStringFormatted(R.string.booking_details_from, user.getLocation().getName());
        } else {
            target.messageUserPhoto = conversation.getProfilePhoto();
            target.messageUserName = conversation.getName();
            target.messageUserAddress = resourceProvider.getStringFormatted(R.string.booking_details_from, conversation.getLocation().getName());
        }

        // The opposite user is always the conversation's user, even when the message card shows
        // the viewer.
        target.oppositeUserName = conversation.getName();
        target.oppositeUserPhoto = conversation.getProfilePhoto();
        target.localUserAddress = booking.getLocation().getFullName();

        target.guestEmail = booking.getGuestEmail();
        target.localEmail = booking.getGuideEmail();
        target.guestPhone = booking.getGuestPhone() != null ? booking.getGuestPhone().getPhoneNumberValue() : null;
        target.localPhone = booking.getGuidePhone() != null ? booking.getGuidePhone().getPhoneNumberValue() : null;

        // Contact details appear only after payment, in review, or at confirm without a review
        // status, and only if that side has an email or phone.
        target.showLocalInfo = shouldShowInfo(target.status, target.reviewStatus) && (target.localEmail != null || target.localPhone != null);
        target.showGuestInfo = shouldShowInfo(target.status, target.reviewStatus) && (target.guestEmail != null || target.guestPhone != null);

        target.showReportFlag = shouldShowReportFlag(target.status);

        // The label text is computed apart from showBottomLabel; an accepted, paid-for booking
        // viewed by the traveller gets accept text while showBottomLabel stays false.
        target.bottomLabel = bottomLabel(
                target.status,
                target.reviewStatus,
                target.isLocal,
                target.isGuideFree,
                target.oppositeUserName,
                resourceProvider
        );

        return target;
    }

    /**
     * Azure for pending, review and confirm, green for accepted and paid, and brownish grey for
     * every other status such as offer, cancelled or expired.
     */
    @ColorRes
    private static int getTitleColor(Booking.Status status) {
        switch (status) {
            case pending:
            case review:
            case confirm:
                return R.color.text_azure;
            case accepted:
            case paid:
                return R.color.text_frog_green;
            default:
                return R.color.text_brownish_grey;
        }
    }

    /**
     * Only accepted and offerAccepted produce text; every other status returns an empty string,
     * matching shouldShowPaymentInfo, which is false for them.
     */
    private static String getPaymentInfo(Booking.Status status,
                                         boolean isLocal,
                                         boolean isAvailableToPayout,
                                         String country,
                                         ResourceProvider provider) {
        switch (status) {
            case accepted:
            case offerAccepted: {
                // With payout available the text only depends on role; without it the country name
                // is inserted with the device's default locale, e.g. a local in a country that
                // cannot receive payouts gets the "not receivable in your country" text.
                if (isAvailableToPayout) {
                    if (isLocal) {
                        return provider.getString(R.string.booking_details_payment_info_accept_local);
                    } else {
                        return provider.getString(R.string.booking_details_payment_info_accept_traveler);
                    }
                } else {
                    if (isLocal) {
                        return String.format(Locale.getDefault(), provider.getString(R.string.booking_details_payment_info_payment_not_receivable_in_your_country), country);
                    } else {
                        return String.format(Locale.getDefault(), provider.getString(R.string.booking_details_payment_info_payment_not_available_in_this_country), country);
                    }
                }
            }
            default:
                return "";
        }
    }

    /**
     * At pending only the traveller may cancel, at offer only the local, and after acceptance both
     * sides; all other statuses hide the button.
     */
    private static boolean shouldShowCancelButtons(Booking.Status status, boolean isLocal) {
        switch (status) {
            case pending:
                return !isLocal;
            case offer:
                return isLocal;
            case accepted:
            case offerAccepted:
                return true;
            default:
                return false;
        }
    }

    /**
     * Accept and decline responses belong only to the local while the request is pending.
     */
    private static boolean shouldShowRequestResponseButtons(Booking.Status status, boolean isLocal) {
        switch (status) {
            case pending:
                return isLocal;
            default:
                return false;
        }
    }

    /**
     * Free bookings have nothing to pay, so the payment block stays hidden even after acceptance.
     */
    private static boolean shouldShowPaymentInfo(Booking.Status status,
                                                 boolean isGuideFree) {
        switch (status) {
            case accepted:
            case offerAccepted: {
                return !isGuideFree;
            }
            default:
                return false;
        }
    }

    /**
     * All conditions must hold; for example an accepted, non-free booking viewed by the traveller
     * with payout available gives true, while the same booking viewed by the local gives false.
     */
    private static boolean shouldShowPaymentButton(Booking.Status status,
                                                   boolean isLocal,
                                                   boolean isGuideFree,
                                                   boolean isAvailableToPayout) {
        switch (status) {
            case accepted:
            case offerAccepted: {
                return !isGuideFree && !isLocal && isAvailableToPayout;
            }
            default:
                return false;
        }
    }

    /**
     * Pending, offer and every closed-negative status always show the label; confirm shows it only
     * with a review status, and review, paid and the accepted states hide it.
     */
    private static boolean shouldShowBottomLabel(Booking.Status status,
                                                 ReviewStatus reviewStatus,
                                                 boolean isLocal,
                                                 boolean isGuideFree) {
        switch (status) {
            case pending:
            case offer:
            case cancelled:
            case declined:
            case autoDeclined:
            case offerDeclined:
            case expired:
                return true;
            case confirm:
                return reviewStatus != null;
            case offerAccepted:
            case accepted:
                return false;
        }
        return false;
    }

    /**
     * At confirm the result is the inverse of showConfirmButtons' review status check; all
     * statuses not listed hide contact info.
     */
    private static boolean shouldShowInfo(Booking.Status status, ReviewStatus reviewStatus) {
        switch (status) {
            case paid:
            case review:
                return true;
            case confirm:
                return reviewStatus == null;
        }
        return false;
    }

    /**
     * The report flag is offered only before acceptance or after the booking ended without going
     * ahead; accepted, paid, review and confirm hide it.
     */
    private static boolean shouldShowReportFlag(Booking.Status status) {
        switch (status) {
            case offer:
            case offerDeclined:
            case pending:
            case declined:
            case cancelled:
            case expired:
            case autoDeclined:
                return true;
        }
        return false;
    }

    /**
     * Returns text for each status where shouldShowBottomLabel can be true and an empty string
     * elsewhere; format strings that take the other person's name receive oppositeUserName.
     */
    private static String bottomLabel(Booking.Status status,
                                      ReviewStatus reviewStatus,
                                      boolean isLocal,
                                      boolean isGuideFree,
                                      String oppositeUserName,
                                      ResourceProvider provider) {
        switch (status) {
            case pending: {
                if (isLocal) {
                    return provider.getString(R.string.booking_details_bottom_label_pending_local);
                } else {
                    return String.format(provider.getString(R.string.booking_details_bottom_label_pending_traveller), oppositeUserName);
                }
            }
            case cancelled: {
                return provider.getString(R.string.booking_details_bottom_label_cancel);
            }
            case autoDeclined:
            case declined: {
                if (isLocal) {
                    return provider.getString(R.string.booking_details_bottom_label_declined_local);
                } else {
                    return String.format(provider.getString(R.string.booking_details_bottom_label_declined_traveler), oppositeUserName);
                }
            }
            case offerDeclined: {
                if (isLocal) {
                    return String.format(provider.getString(R.string.booking_details_bottom_label_offer_declined_local), oppositeUserName);
                } else {
                    return provider.getString(R.string.booking_details_bottom_label_offer_declined_traveler);
                }
            }
            case expired: {
                return provider.getString(R.string.booking_details_bottom_label_expire);
            }
            // Mirrors shouldShowBottomLabel at confirm: text only when a review status exists.
            case confirm: {
                if (reviewStatus != null) {
                    return provider.getString(R.string.booking_details_bottom_label_confirm);
                } else {
                    return "";
                }
            }
            case accepted:
            case offerAccepted: {
                // Neither a local nor a traveller on a free booking has a payment to make, so both
                // get an empty label.
                if (isGuideFree || isLocal) {
                    return "";
                } else {
                    return provider.getString(R.string.booking_details_bottom_label_accept);
                }
            }
            case offer: {
                if (isLocal) {
                    return provider.getString(R.string.booking_details_bottom_label_offer_local);
                } else {
                    return provider.getString(R.string.booking_details_bottom_label_offer_traveler);
                }
            }
        }
        return "";
    }

    /**
     * Reads status, isLocal, reviewStatus, oppositeUserName and localUserAddress stored by from();
     * the format calls use the default locale, and statuses without a case give an empty string.
     */
    public String getTitle(ResourceProvider provider) {
        switch (status) {
            case pending: {
                if (isLocal) {
                    return String.format(provider.getString(R.string.booking_details_title_pending_local), oppositeUserName);
                } else {
                    // The traveller's title names both the local and the booking's full location,
                    // so the format string takes two arguments in that order.
                    return String.format(provider.getString(R.string.booking_details_title_pending_traveler), oppositeUserName, localUserAddress);
                }
            }
            case review:
                return provider.getString(R.string.booking_details_title_review);
            case confirm:
                // A null review status selects the "reviewed" title, the same condition under
                // which contact info is shown.
                if (reviewStatus == null) {
                    return provider.getString(R.string.booking_details_title_confirm_reviewed);
                } else {
                    return provider.getString(R.string.booking_details_title_confirm);
                }
            case accepted: {
                if (isLocal) {
                    return String.format(provider.getString(R.string.booking_details_title_accept_local), oppositeUserName);
                } else {
                    return String.format(provider.getString(R.string.booking_details_title_accept_traveler), oppositeUserName, localUserAddress);
                }
            }
            case paid:
                return provider.getString(R.string.booking_details_title_paid);
            case cancelled:
                return provider.getString(R.string.booking_details_title_cancel);
            case autoDeclined:
            case declined: {
                if (isLocal) {
                    return provider.getString(R.string.booking_details_title_declined_local);
                } else {
                    return String.format(provider.getString(R.string.booking_details_title_declined_traveler), oppositeUserName);
                }
            }
            case offerDeclined: {
                if (isLocal) {
                    return String.format(provider.getString(R.string.booking_details_title_offer_declined_local), oppositeUserName);
                } else {
                    // Unlike the local's variant, the traveller's declined-offer title receives
                    // the location, not a name.
                    return String.format(provider.getString(R.string.booking_details_title_offer_declined_traveler), localUserAddress);
                }
            }
            case expired:
                return provider.getString(R.string.booking_details_title_expire);
            case offerAccepted:
                return String.format(provider.getString(R.string.booking_details_title_offer_accept), localUserAddress);
            case offer: {
                if (isLocal) {
                    return String.format(provider.getString(R.string.booking_details_title_offer_local), localUserAddress);
                } else {
                    return String.format(provider.getString(R.string.booking_details_title_offer_traveler), oppositeUserName, localUserAddress);
                }
            }
        }
        return "";
    }

    /**
     * Requests a square image whose side equals the avatar dimension in pixels; the result may be
     * null.
     */
    @Nullable
    public String getMessageUserPhotoUrl(ResourceProvider provider) {
        int size = provider.getDimensionPixelSize(R.dimen.item_avatar);
        return PhotoUtils.getPhotoUrl(messageUserPhoto, size, size);
    }

    @Nullable
    public String getOppositeUserPhotoUrl(ResourceProvider provider) {
        int size = provider.getDimensionPixelSize(R.dimen.item_avatar);
        return PhotoUtils.getPhotoUrl(oppositeUserPhoto, size, size);
    }

    /**
     * Builds the plain label, a space, then the resolved people-count text carrying both a colour
     * span and a bold span.
     */
    public SpannableStringBuilder getNumberOfPeopleBuilder(ResourceProvider provider) {
        AdvancedSpannableStringBuilder numberOfPeopleBuilder = new AdvancedSpannableStringBuilder();
        numberOfPeopleBuilder
                .append(provider.getString(R.string.booking_details_number_of_people))
                .append(" ")
                .append(
                        provider.getString(numberOfPeople),
                        new ForegroundColorSpan(provider.getColor(R.color.text_black_87)),
                        new StyleSpan(Typeface.BOLD)
                );
        return numberOfPeopleBuilder;
    }

    /**
     * Same layout as the people-count builder, using the stored meeting time resource.
     */
    public SpannableStringBuilder getMeetingTimeBuilder(ResourceProvider provider) {
        AdvancedSpannableStringBuilder meetingTimeBuilder = new AdvancedSpannableStringBuilder();
        meetingTimeBuilder
                .append(provider.getString(R.string.booking_details_preferred_meeting_time))
                .append(" ")
                .append(provider
                                .getString(meetingTimeRes),
                        new ForegroundColorSpan(provider.getColor(R.color.text_black_87)),
                        new StyleSpan(Typeface.BOLD)
                );
        return meetingTimeBuilder;
    }

    /**
     * Only the price part is tinted with the primary colour; the duration text after the space
     * stays unstyled.
     */
    public SpannableStringBuilder getPriceForTimeBuilder(ResourceProvider provider) {
        AdvancedSpannableStringBuilder priceForTimeBuilder = new AdvancedSpannableStringBuilder();
        priceForTimeBuilder
                .append(getPrice(provider), new ForegroundColorSpan(provider.getColor(R.color.colorPrimary)))
                .append(" ")
                .append(String.format(provider.getString(R.string.booking_details_duration), hours));
        return priceForTimeBuilder;
    }

    /**
     * For a non-free booking the amount and currency are joined with a space, e.g. "50.00" and
     * "EUR" give "50.00 EUR"; a free booking shows the free string instead.
     */
    private String getPrice(ResourceProvider provider) {
        if (isGuideFree) {
            return provider.getString(R.string.free);
        } else {
            return price + " " + currency;
        }
    }

    /**
     * Fills the reply hint with the other person's name from the conversation.
     */
    public String getReplyInput(ResourceProvider provider) {
        return provider.getStringFormatted(R.string.booking_details_reply_input_text, oppositeUserName);
    }
}
