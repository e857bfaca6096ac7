/*
 * Holds the data needed to buy a membership by card: the price and the membership duration. Both
 * fields are final. The class is Serializable so NewCardActivity can pass it in the Intent extras.
 * equals and hashCode compare both fields, and two null fields count as equal.
 */
package com.galreria.payments;

import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;

import java.io.Serializable;

final public class MembershipPayment implements Serializable {
    private final PriceInfo priceInfo;
    /**
     * Sent as the duration of the membership purchase request in NewCardMembershipPresenter.
     */
    private final Duration duration;

    public MembershipPayment(PriceInfo priceInfo, Duration duration) {
        this.priceInfo = priceInfo;
        this.duration = duration;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MembershipPayment)) return false;
        final MembershipPayment other = (MembershipPayment) o;
        final Object this$priceInfo = this.getPriceInfo();
        final Object other$priceInfo = other.getPriceInfo();
        if (this$priceInfo == null ? other$priceInfo != null : !this$priceInfo.equals(other$priceInfo)) return false;
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Same folding as BookingPayment: two null fields give (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $priceInfo = this.getPriceInfo();
        result = result * PRIME + ($priceInfo == null ? 43 : $priceInfo.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        return result;
    }

    public String toString() { return "MembershipPayment(priceInfo=" + this.getPriceInfo() + ", duration=" + this.getDuration() + ")"; }

    public PriceInfo getPriceInfo() {
        return this.priceInfo;
    }

    public Duration getDuration() {
        return this.duration;
    }
}
