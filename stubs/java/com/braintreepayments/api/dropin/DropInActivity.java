// Stand-in for Braintree Drop-in (com.braintreepayments.api.dropin): an activity that finishes at once.
// It answers unpaid (RESULT_CANCELED) unless a test's own call set the next answer with payNextWithNonce
// (RESULT_OK with a DropInResult), used once.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInActivity extends Activity {
    private static String nextNonce;

    /** Stand-in hook for a test: the next Drop-in answer carries a payment method with this nonce. */
    public static synchronized void payNextWithNonce(String nonce) {
        nextNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nonce;
        synchronized (DropInActivity.class) {
            nonce = nextNonce;
            nextNonce = null;
        }
        if (nonce != null) {
            DropInResult result = new DropInResult().paymentMethodNonce(new PaymentMethodNonce(nonce));
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
