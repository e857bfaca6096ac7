/*
 * Holds the editable state of a trip offer being sent: dates, hours, meeting time, message and a
 * styled profit label. It is built once from the offer and the offered user, then changed field by
 * field through the update methods. The profit label depends on the hours, so updateDuration
 * rebuilds it. The showProfitLabel flag is fixed at build time from whether that user's price is
 * free.
 */
package com.galreria.mvp.model;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.galreria.R;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.TripOffer;
import com.galreria.api.entity.User;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.providers.ResourceProvider;

import java.util.Date;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class TripSendOfferForm {

    Date date;
    Date dateTo;
    int duration;
    MeetingTime meetingTime;
    String message;
    SpannableStringBuilder profitLabel;
    boolean showProfitLabel;

    /**
     * The default message and the profit label both use the name of the offer's user, and the
     * starting duration is the offer's hour count.
     */
    public static TripSendOfferForm from(ResourceProvider res, TripOffer offer, User offeredUser) {
        return TripSendOfferForm
            .builder()
            .date(DateFormatUtils.getDateBackend(offer.getDate()))
            .dateTo(DateFormatUtils.getDateBackend(offer.getDateTo()))
            .duration(offer.getHours())
            .meetingTime(offer.getMeetingTime())
            .message(res.getStringFormatted(R.string.trip_offer_send_message, offer.getUser().getName()))
            .showProfitLabel(!offeredUser.getPriceInfo().isFree())
            .profitLabel(profitLabel(res, offeredUser.getPriceInfo(), offer.getUser().getName(), offer.getHours()))
            .build();
    }

    /**
     * Joins two resource strings with a space; only the second part, holding the symbol-prefixed
     * price for these hours plus the hour count, is shown bold in the primary color.
     */
    private static AdvancedSpannableStringBuilder profitLabel(ResourceProvider res, PriceInfo priceInfo, String userName, int duration) {
        return new AdvancedSpannableStringBuilder()
            .append(res.getStringFormatted(R.string.trip_offer_send_profit_label1, userName))
            .append(" ")
            .append(
                res.getStringFormatted(
                    R.string.trip_offer_send_profit_label2,
                    priceInfo.getSymbol() + priceInfo.getPriceForHoursFormatted(duration),
                    duration
                ),
                new ForegroundColorSpan(res.getColor(R.color.color_primary)),
                new StyleSpan(Typeface.BOLD)
            );
    }

    /**
     * Formats the current date, so it reflects any later updateDate call.
     */
    public String getDateFormatted() {
        return DateFormatUtils.formatDate(date);
    }

    public void updateDate(Date d) {
        this.date = d;
    }

    public void updateTime(MeetingTime meetingTime) {
        this.meetingTime = meetingTime;
    }

    /**
     * The form stores neither price info nor name, so callers must pass the same ones used in from
     * to keep the label consistent.
     */
    public void updateDuration(ResourceProvider res, PriceInfo priceInfo, String userName, int duration) {
        this.duration = duration;
        this.profitLabel = profitLabel(res, priceInfo, userName, duration);
    }

    public void updateMessage(String message) {
        this.message = message;
    }
}
