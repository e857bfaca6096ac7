/*
 * Builds receipt texts from a payment: an info line saying what is being paid for, and an amount
 * string made from the currency and the formatted full price. The booking factory formats the city
 * and date into plain text. The membership factory appends the duration in bold after a fixed
 * title. The class is package-private, so only code in this package can build one.
 */
package com.galreria.payments;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.galreria.R;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.providers.ResourceProvider;

import lombok.Value;

@Value
final class ReceiptViewModel {
    private final SpannableStringBuilder info;
    private final String amount;

    public static ReceiptViewModel from(ResourceProvider resourceProvider, BookingPayment payment) {
        // A plain SpannableStringBuilder is enough here because the booking info carries no
        // styling.
        final SpannableStringBuilder info = new SpannableStringBuilder(resourceProvider.getStringFormatted(
                R.string.new_card_booking_receipt_title,
                payment.getCity(),
                payment.getDate()));

        final String amount = resourceProvider.getStringFormatted(R.string.new_card_receipt_amount,
                payment.getPriceInfo().getCurrency(),
                payment.getPriceInfo().getFullPriceFormatted());

        return new ReceiptViewModel(info, amount);
    }

    public static ReceiptViewModel from(ResourceProvider resourceProvider, MembershipPayment payment) {
        final String membershipDuration = resourceProvider.getString(payment.getDuration().getStringRes());
        // The membership title is followed by one space and then the duration text inside a bold
        // span.
        final SpannableStringBuilder info = new AdvancedSpannableStringBuilder(
                resourceProvider.getStringFormatted(R.string.new_card_membership_receipt_title))
                .append(" ")
                .append(membershipDuration, new StyleSpan(Typeface.BOLD));

        final String amount = resourceProvider.getStringFormatted(R.string.new_card_receipt_amount,
                payment.getPriceInfo().getCurrency(),
                payment.getPriceInfo().getFullPriceFormatted());

        return new ReceiptViewModel(info, amount);
    }
}
