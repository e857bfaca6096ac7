// Stand-in for Braintree Drop-in (com.braintreepayments.api.dropin): the request; its Intent opens the
// stand-in DropInActivity, which answers unpaid unless a test set a payment through.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

public class DropInRequest {
    public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";
    public static final String EXTRA_AMOUNT = "com.braintreepayments.api.dropin.EXTRA_AMOUNT";

    private String clientToken;
    private int cardholderNameStatus;
    private String amount;
    private boolean payPalEnabled = true;
    private boolean requestThreeDSecureVerification;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest cardholderNameStatus(int fieldStatus) {
        this.cardholderNameStatus = fieldStatus;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest disablePayPal() {
        this.payPalEnabled = false;
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecure) {
        this.requestThreeDSecureVerification = requestThreeDSecure;
        return this;
    }

    public Intent getIntent(Context context) {
        // Only the client token and amount go into the Intent. The cardholder-name, PayPal and 3-D
        // Secure settings are kept on the request but never read.
        return new Intent(context, DropInActivity.class)
                .putExtra(EXTRA_CLIENT_TOKEN, clientToken)
                .putExtra(EXTRA_AMOUNT, amount);
    }
}
