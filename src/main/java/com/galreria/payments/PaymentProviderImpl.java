/*
 * Starts purchases for the two payment kinds. A membership purchase first fetches a Braintree
 * client token for the session's user id. Then, on the UI scheduler, it opens the Braintree
 * drop-in screen from the fragment with REQUEST_CODE, so the result returns to that fragment's
 * activity-result callback. A booking purchase hands off to a card-entry activity instead. Nothing
 * is kept between calls beyond the injected collaborators.
 */
package com.galreria.payments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.cardform.view.CardForm;
import com.galreria.MainApplication;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.BrainTreeTokenResponse;
import com.galreria.api.entity.PriceInfo;
import com.galreria.session.UserSession;

import timber.log.Timber;

public class PaymentProviderImpl implements PaymentsProvider {
    /**
     * Lets the fragment's result callback tell the drop-in result apart from its other requests.
     */
    public static final int REQUEST_CODE = 154;
    private final Context context;

    private final GalreRiaApiV2 apiV2;
    private final UserSession userSession;
    private final Fragment fragment;

    public PaymentProviderImpl(
        Context context,
        Fragment fragment,
        GalreRiaApiV2 apiV2,
        UserSession userSession)
    {
        this.context = context;
        this.fragment = fragment;
        this.apiV2 = apiV2;
        this.userSession = userSession;
    }

    @Override
    public void buyMembership(MembershipPayment payment) {
        // The client token is fetched per purchase; the drop-in screen opens only after it
        // arrives, and only while the fragment is still attached.
        apiV2.getBrainTreeToken(userSession.getUserId())
            .observeOn(MainApplication.rxSchedulers.getUiScheduler())
            .subscribe((BrainTreeTokenResponse response) -> {
                Timber.d("got response: " + response);
                if (fragment.isAdded()) {
                    PaymentProviderImpl.this.showBrainTreeWindow(response.getClientToken(), payment.getPriceInfo());
                }
            }, throwable -> Timber.e(throwable, "Failed to get the payment token"));
    }

    private void showBrainTreeWindow(String brainTreeToken, PriceInfo priceInfo) {
        // Commas in the formatted price become dots, so "12,50" is sent as "12.50"; PayPal is
        // switched off, 3-D Secure verification is requested and the cardholder name must be
        // filled in.
        DropInRequest dropInRequest = new DropInRequest()
            .clientToken(brainTreeToken)
            .cardholderNameStatus(CardForm.FIELD_REQUIRED)
            .amount(priceInfo.getFullPriceFormatted().replace(",", "."))
            .disablePayPal()
            .requestThreeDSecureVerification(true);
        // Started through the fragment rather than its activity so the result is delivered to the
        // fragment's own callback.
        fragment.startActivityForResult(dropInRequest.getIntent(fragment.getContext()), REQUEST_CODE);
    }

    @Override
    public void buyBooking(BookingPayment payment) {
        // A booking is paid by card on its own screen, started from the context (the booking
        // details screen).
        NewCardActivity.startActivity(context, payment);
    }

}
