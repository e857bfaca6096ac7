/*
 * Builds the title and message shown after a successful payment, with one factory per payment
 * kind. Both factories colour the shared success title green. They then put a kind-specific
 * sentence on the first line of the message and a green amount line below it, made from the
 * currency and the formatted full price. All text and colours come through the ResourceProvider,
 * so the factories need no Context. Lombok's @Value supplies the getters, equality and the
 * all-args constructor the factories call.
 */
package com.galreria.payments;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galreria.R;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.providers.ResourceProvider;

import lombok.Value;

@Value
public class PaymentsSuccessViewModel {
    private final SpannableStringBuilder title;
    private final SpannableStringBuilder message;

    public static PaymentsSuccessViewModel from(ResourceProvider resourceProvider, BookingPayment payment) {
        final SpannableStringBuilder title = new AdvancedSpannableStringBuilder()
                .append(
                        resourceProvider.getString(R.string.payment_success_dialog_title),
                        new ForegroundColorSpan(resourceProvider.getColor(R.color.text_frog_green))
                );

        // Five arguments in a fixed order (city, date, currency, formatted price, hours) must line
        // up with the placeholders of the booking message resource.
        final String messageString = resourceProvider.getStringFormatted(R.string.payment_success_dialog_booking_message,
                payment.getCity(),
                payment.getDate(),
                payment.getPriceInfo().getCurrency(),
                payment.getPriceInfo().getFullPriceFormatted(),
                payment.getHours());

        final String amountString = resourceProvider.getStringFormatted(R.string.payment_success_dialog_amount,
                payment.getPriceInfo().getCurrency(),
                payment.getPriceInfo().getFullPriceFormatted());

        // The amount is appended after a newline together with a green colour span, while the
        // booking sentence before it is passed with no span.
        final SpannableStringBuilder message = new AdvancedSpannableStringBuilder(messageString)
                .append("\n")
                .append(amountString, new ForegroundColorSpan(resourceProvider.getColor(R.color.text_frog_green)));

        return new PaymentsSuccessViewModel(title, message);
    }

    public static PaymentsSuccessViewModel from(ResourceProvider resourceProvider, MembershipPayment payment) {
        final SpannableStringBuilder title = new AdvancedSpannableStringBuilder()
                .append(
                        resourceProvider.getString(R.string.payment_success_dialog_title),
                        new ForegroundColorSpan(resourceProvider.getColor(R.color.text_frog_green))
                );

        // The duration yields a string resource id that is resolved first, so the message receives
        // readable duration text rather than the numeric id.
        final String membershipDuration = resourceProvider.getString(payment.getDuration().getStringRes());
        // The membership sentence takes only the duration; price details appear solely in the
        // amount line.
        final String messageString = resourceProvider.getStringFormatted(R.string.payment_success_dialog_membership_message, membershipDuration);

        final String amountString = resourceProvider.getStringFormatted(R.string.payment_success_dialog_amount,
                payment.getPriceInfo().getCurrency(),
                payment.getPriceInfo().getFullPriceFormatted());

        final SpannableStringBuilder message = new AdvancedSpannableStringBuilder(messageString)
                .append("\n")
                .append(amountString, new ForegroundColorSpan(resourceProvider.getColor(R.color.text_frog_green)));

        return new PaymentsSuccessViewModel(title, message);
    }
}
