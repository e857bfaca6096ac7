// Stand-in for Answers (com.crashlytics.android.answers): an event that only keeps its attributes.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
    public StartCheckoutEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        return put("itemCount", itemCount);
    }

    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        return put("totalPrice", totalPrice);
    }
}
