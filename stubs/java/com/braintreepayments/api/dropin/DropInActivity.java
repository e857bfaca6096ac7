// Stand-in for Braintree Drop-in (com.braintreepayments.api.dropin): an activity that finishes at once.
// It answers unpaid (RESULT_CANCELED) unless a test's own call set the next answer: payNextWithNonce
// (RESULT_OK with a DropInResult) or failNextWith (RESULT_FIRST_USER with EXTRA_ERROR). Each is used once.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.models.PaymentMethodNonce;

public class DropInActivity extends Activity {
    public static final String EXTRA_ERROR = "com.braintreepayments.api.dropin.EXTRA_ERROR";

    private static String nextNonce;
    private static Exception nextError;

    /** Stand-in hook for a test: the next Drop-in answer carries a payment method with this nonce. */
    public static synchronized void payNextWithNonce(String nonce) {
        nextNonce = nonce;
        nextError = null;
    }

    /** Stand-in hook for a test: the next Drop-in answer is this error. */
    public static synchronized void failNextWith(Exception error) {
        nextError = error;
        nextNonce = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nonce;
        Exception error;
        synchronized (DropInActivity.class) {
            nonce = nextNonce;
            error = nextError;
            nextNonce = null;
            nextError = null;
        }
        if (nonce != null) {
            DropInResult result = new DropInResult().paymentMethodNonce(new PaymentMethodNonce(nonce));
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
        } else if (error != null) {
            setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR, error));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
