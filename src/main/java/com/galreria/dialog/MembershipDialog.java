/*
 * Shows the three membership plans (1, 3 and 12 months) in an alert dialog, using price points
 * passed as fragment arguments, and starts a payment when one is tapped. A tap stores the chosen
 * duration and price in fields, records analytics and hands a MembershipPayment to
 * PaymentProviderImpl together with this fragment. The Braintree Drop-In result then arrives in
 * onActivityResult. There the payment nonce is sent to the API with the stored selection, and a
 * success or error alert follows. The selection fields must therefore be set by a click in this
 * same instance before a result comes back.
 */
package com.galreria.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInResult;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.BrainTreePaymentRequest;
import com.galreria.api.entity.BrainTreePaymentResponse;
import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.PricePoint;
import com.galreria.api.entity.PricePoints;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.payments.MembershipPayment;
import com.galreria.payments.PaymentProviderImpl;
import com.galreria.util.AdvancedSpannableStringBuilder;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.widget.BoxedQuadButton;

import timber.log.Timber;

public class MembershipDialog extends DialogFragment {

    /**
     * Optional callback, told when a payment succeeds (in showPaymentSuccessDialog); null is
     * allowed and simply skipped.
     */
    public PaymentListener listener;

    /**
     * Puts the price points into the argument bundle rather than a field, because arguments are
     * kept when the framework recreates the fragment; onCreateDialog reads them back.
     */
    public static MembershipDialog instance(PricePoints pricePoints) {
        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putPricePoints(pricePoints);
        Bundle bundle = argumentsProvider.getBundle();
        MembershipDialog dialog = new MembershipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Set from the arguments in onCreateDialog; the click handler builds each plan's PriceInfo
     * from it.
     */
    private PricePoints pricePoints;
    @BindView(R.id.dialog_membership_pay_1month)
    BoxedQuadButton month1Button;
    @BindView(R.id.dialog_membership_pay_3month)
    BoxedQuadButton month3Button;
    @BindView(R.id.dialog_membership_pay_12month)
    BoxedQuadButton month12Button;

    /**
     * The plan last tapped, replaced on every click. It is read later by onActivityResult and
     * getMessage, and it stays null until a button is tapped.
     */
    private PriceInfo selectedPrice;
    private Duration selectedDuration;

    /**
     * Public no-argument constructor needed so the framework can recreate the fragment; callers
     * should use instance() so price points are supplied.
     */
    public MembershipDialog(){
        super();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dialog_membership, null);

        // Binding must come before bindView, since it fills the three button fields that bindView
        // writes into and wires their clicks.
        ButterKnife.bind(this, dialogView);

        builder.setTitle(R.string.dialog_membership_title);
        builder.setView(dialogView);

        pricePoints = new ArgumentsProviderImpl(getArguments()).getPricePoints();

        bindView(pricePoints);

        return builder.create();
    }

    private void bindView(PricePoints points) {
        bindPricePoint(month1Button, Duration.MONTH_1, points.getMonth1(), points.getCurrencyDefault());
        bindPricePoint(month3Button, Duration.MONTH_3, points.getMonth3(), points.getCurrencyDefault());
        bindPricePoint(month12Button, Duration.MONTH_12, points.getMonth12(), points.getCurrencyDefault());
    }

    /**
     * Fills one plan button: the title comes from the duration's string resource, the subtitle
     * shows the total price and the value shows the price per month. Example: a 12-month price of
     * 60 gives a subtitle with 60 and a value of 60/12d = 5.0, each formatted by its resource
     * string. Dividing by 3d or 12d forces floating-point division, so a price of 10 over 3 months
     * gives 3.33… rather than being truncated.
     */
    private void bindPricePoint(BoxedQuadButton button, Duration duration, PricePoint pricePoint, String currencySymbol) {
        button.setTitle(getResources().getString(duration.getStringRes()));
        String subTitle = null;
        // Only a positive discount gets a label; zero or less clears it.
        if(pricePoint.getDiscount() > 0) {
            String discountText = String.format(getResources().getString(R.string.membership_dialog_discount), pricePoint.getDiscount());
            // The percent sign is appended after formatting, so the resource string does not need
            // an escaped %.
            discountText += "%";
            button.setValueDescription(discountText);
        }else{
            button.setValueDescription(null);
        }
        String value = null;
        // A duration other than these three leaves both subtitle and value null.
        switch (duration) {
            case MONTH_1:
                subTitle = String.format(getResources().getString(R.string.membership_dialog_1month_subtitle), currencySymbol, pricePoint.getPrice());
                value = String.format(getResources().getString(R.string.membership_dialog_monthly_value), currencySymbol, pricePoint.getPrice());
                break;
            case MONTH_3:
                subTitle = String.format(getResources().getString(R.string.membership_dialog_3month_subtitle), currencySymbol, pricePoint.getPrice());
                value = String.format(getResources().getString(R.string.membership_dialog_monthly_value), currencySymbol, pricePoint.getPrice()/3d);
                break;
            case MONTH_12:
                subTitle = String.format(getResources().getString(R.string.membership_dialog_12month_subtitle), currencySymbol, pricePoint.getPrice());
                value = String.format(getResources().getString(R.string.membership_dialog_monthly_value), currencySymbol, pricePoint.getPrice()/12d);
                break;
        }
        button.setSubtitle(subTitle);
        button.setValue(value);
    }

    /**
     * Maps the tapped button's id to its duration and price and stores both for onActivityResult
     * and getMessage, then starts the purchase. Each tap overwrites the previous selection.
     */
    @OnClick({R.id.dialog_membership_pay_1month, R.id.dialog_membership_pay_3month, R.id.dialog_membership_pay_12month})
    public void onBuyMembershipClicked(View view){
        MembershipPayment membershipPayment;

        switch (view.getId()) {
            case R.id.dialog_membership_pay_1month: {
                selectedDuration = Duration.MONTH_1;
                selectedPrice = new PriceInfo(pricePoints.getMonth1().getPrice(), pricePoints.getCurrencyDefault());
                membershipPayment = new MembershipPayment(selectedPrice, Duration.MONTH_1);
            }
            break;
            case R.id.dialog_membership_pay_3month:
                selectedDuration = Duration.MONTH_3;
                selectedPrice = new PriceInfo(pricePoints.getMonth3().getPrice(), pricePoints.getCurrencyDefault());
                membershipPayment = new MembershipPayment(selectedPrice, Duration.MONTH_3);
                break;
            case R.id.dialog_membership_pay_12month:
                selectedDuration = Duration.MONTH_12;
                selectedPrice = new PriceInfo(pricePoints.getMonth12().getPrice(), pricePoints.getCurrencyDefault());
                membershipPayment = new MembershipPayment(selectedPrice, Duration.MONTH_12);
                break;
            default:
                // Only the three bound button ids are routed here, so any other id throws.
                throw new UnsupportedOperationException("Invalid id:" + view.getId());
        }

        MainApplication.analytics.membershipSelected(membershipPayment.getPriceInfo(), membershipPayment.getDuration());

        showProgress(true);
        // A new provider is made on each tap. It gets this fragment along with the app-wide
        // context, API client and user session.
        PaymentProviderImpl paymentProvider = new PaymentProviderImpl(MainApplication.context, this, MainApplication.galreRiaApiV2, MainApplication.userSession);
        paymentProvider.buyMembership(membershipPayment);
    }

    public void showProgress(boolean value){
        //TODO implement
    }

    /**
     * Results for request code 154 are read as Braintree Drop-In results; every other code goes to
     * the superclass. RESULT_OK charges through the API. Cancel and any other result code only
     * close the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("result: " + requestCode + " result: " + resultCode);
        switch (requestCode) {
            case 154:
                if (resultCode == Activity.RESULT_OK) {
                    // The Drop-In result and error extras are looked up by their literal key
                    // strings.
                    DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    Timber.d("result: " + result.getPaymentMethodNonce().getNonce());
                    BrainTreePaymentRequest request;
                    Timber.d("selected price: " + selectedPrice);
                    Timber.d("selected duration: " + selectedDuration.name());
                    // Depends on selectedDuration and selectedPrice having been set by
                    // onBuyMembershipClicked in this instance; if either is null, this line
                    // throws.
                    request = new BrainTreePaymentRequest(result.getPaymentMethodNonce().getNonce(), selectedDuration, selectedPrice.getFullPrice());
                    // The response is observed on the UI scheduler because the handlers show
                    // alerts and dismiss the fragment. HTTP errors are passed to
                    // HttpExceptionToResponse, which supplies a BrainTreePaymentResponse-typed
                    // stream in their place.
                    MainApplication.galreRiaApiV2
                            .brainTreePay(MainApplication.userSession.getUserId(), request)
                            .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                            .onErrorResumeNext(new HttpExceptionToResponse(MainApplication.serializer)
                                    .invoke(BrainTreePaymentResponse.class))
                            .doOnError(e -> {
                                showProgress(false);
                                Timber.d("onError: " + e);
                            })
                            .subscribe(response -> {
                                // Whether the response reports success or failure, the dialog then
                                // closes; only the alert shown differs.
                                if (response.getSuccess()) {
                                    showPaymentSuccessDialog();
                                    Timber.d("result: true");
                                } else {
                                    showErrorMessage(getString(R.string.new_card_payment_generic_error_title), getString(R.string.new_card_payment_generic_error_message));
                                    Timber.d("result: false");
                                }
                                showProgress(false);
                                dismiss();
                            });
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showProgress(false);
                    Timber.d("canceled");
                    dismiss();
                    // the user canceled
                } else {
                    Timber.d("error");
                    showProgress(false);
                    dismiss();
                    Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Shows a separate alert built on the activity, then closes this dialog right away. Because
     * the alert belongs to the activity and not this fragment, it stays on screen.
     */
    public void showErrorMessage(String title, String message) {
        AlertDialog.Builder successDialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog);
        successDialog.setTitle(title);
        successDialog.setMessage(message);
        successDialog.setPositiveButton(R.string.payment_success_dialog_ok, (dialog, which) -> dismiss());
        successDialog.create().show();
        dismiss();
    }
    /**
     * On success this notifies the listener and refreshes the user in the background, only logging
     * a failure. It then shows the confirmation alert and closes this dialog. The alert's OK
     * button does nothing beyond closing itself.
     */
    public void showPaymentSuccessDialog() {
        AlertDialog.Builder successDialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_Dialog);
        successDialog.setTitle(getTitle());
        successDialog.setMessage(getMessage());
        successDialog.setPositiveButton(R.string.payment_success_dialog_ok, (dialog, which) -> {

        });
        if(listener != null) listener.onPaymentDone();
        MainApplication.userSession.refreshUser().subscribe(user -> {}, e -> Timber.e(e, "Failed to refresh the user after the payment."));
        successDialog.create().show();
        dismiss();
    }

    /**
     * The title is the success string coloured with a green foreground span.
     */
    private Spannable getTitle() {
        return new AdvancedSpannableStringBuilder()
                .append(MainApplication.resources.getString(R.string.payment_success_dialog_title),
                        new ForegroundColorSpan(MainApplication.resources.getColor(R.color.text_frog_green)));
    }

    /**
     * The message shows the stored duration's name, a line break, and then the amount line in
     * green, built from selectedPrice's formatted full price. Both selection fields must already
     * be set.
     */
    private Spannable getMessage() {
        String durationText = MainApplication.resources.getString(selectedDuration.getStringRes());
        String messageText = MainApplication.resources.getString(R.string.payment_success_dialog_membership_message, durationText);
        String amountText = MainApplication.resources.getString(R.string.payment_success_dialog_amount, "Eur", selectedPrice.getFullPriceFormatted());
        return new AdvancedSpannableStringBuilder(messageText)
                .append("\n")
                .append(amountText, new ForegroundColorSpan(MainApplication.resources.getColor(R.color.text_frog_green)));
    }

    /**
     * Implemented by the caller to react after a successful membership payment.
     */
    public interface PaymentListener {
        void onPaymentDone();
    }
}
