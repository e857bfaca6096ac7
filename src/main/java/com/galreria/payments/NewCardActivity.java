/*
 * Screen where the user enters card details to pay for a booking or a membership. The static
 * startActivity overloads put the payment into the Intent extras. onCreate binds the views, builds
 * a progress dialog and asks NewCardPresenterFactoryImpl to choose a presenter from those extras.
 * The presenter is attached in onStart and detached in onStop. It drives the screen through the
 * NewCardView methods, and button clicks are forwarded back to it. The presenter is created in
 * onCreate, so it exists before onStart calls it.
 */
package com.galreria.payments;

import adyen.com.adyenuisdk.CreditCardForm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.providers.ResourceProviderImpl;

public class NewCardActivity extends BaseActivity implements NewCardView {

    @BindView(R.id.new_card_payment_info) TextView paymentInfo;

    @BindView(R.id.new_card_payment_amount) TextView paymentAmount;

    @BindView(R.id.new_card_error_title) TextView errorTitle;

    @BindView(R.id.new_card_error_message) TextView errorMessage;

    @BindView(R.id.new_card_error_container) View errorContainer;

    @BindView(R.id.new_card_toolbar) Toolbar toolbar;

    @BindView(R.id.new_card_form) CreditCardForm ccForm;

    @BindView(R.id.new_card_confirmation) Button confirmationButton;

    /**
     * Holds either the booking or the membership presenter, depending on which payment was in the
     * extras. It is null until onCreate runs.
     */
    NewCardPresenter presenter;

    /**
     * Created once in onCreate and shown or dismissed by showProgress whenever the presenter asks.
     */
    private ProgressDialog progressDialog;

    /**
     * Only the booking payment goes into the bundle, so the factory builds the booking presenter.
     */
    public static void startActivity(Context context, BookingPayment payment) {
        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putBookingPayment(payment);

        Intent intent = new Intent(context, NewCardActivity.class);
        intent.putExtras(argumentsProvider.getBundle());

        context.startActivity(intent);
    }

    /**
     * Only the membership payment goes into the bundle. The factory checks for a membership first
     * and builds the membership presenter.
     */
    public static void startActivity(Context context, MembershipPayment payment) {
        ArgumentsProviderImpl argumentsProvider = new ArgumentsProviderImpl();
        argumentsProvider.putMembershipPayment(payment);

        Intent intent = new Intent(context, NewCardActivity.class);
        intent.putExtras(argumentsProvider.getBundle());

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card);

        // Fills every @BindView field and wires the click handlers through
        // NewCardActivity_ViewBinding. Any use of those fields must come after this call.
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(MainApplication.resources.getString(R.string.new_card_processing_title));

        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar. Taps on it are handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the extras hold neither payment, create throws IllegalStateException and the screen
        // fails in onCreate.
        presenter = new NewCardPresenterFactoryImpl(MainApplication.galreRiaApiV1,
                                                    MainApplication.galreRiaApiV2,
                                                    this,
                                                    MainApplication.userSession,
                                                    new NavigationImpl(this),
                                                    MainApplication.serializer,
                                                    new ResourceProviderImpl(getResources()),
                                                    MainApplication.analytics)
                                            .create(new ArgumentsProviderImpl(getIntent().getExtras()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter shows the receipt on every attach, so the receipt is redrawn each time the
        // screen starts again.
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching clears the presenter's subscriptions. A payment still running then no longer
        // calls back into the stopped screen.
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean show) {
        // The dialog message was set in onCreate, so only its visibility changes here.
        if (show) progressDialog.show();
        else progressDialog.dismiss();
    }

    @Override
    public void showReceipt(ReceiptViewModel receipt) {
        paymentInfo.setText(receipt.getInfo());
        paymentAmount.setText(receipt.getAmount());
    }

    @Override
    public void showErrorMessage(String title, String message) {
        // The error panel stays visible until hideErrorMessage is called. The presenters call it
        // at the start of each payment attempt.
        errorContainer.setVisibility(View.VISIBLE);
        errorTitle.setText(title);
        errorMessage.setText(message);
    }

    @Override
    public void hideErrorMessage() {
        errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void showGenericErrorMessage() {
        // Used for failures that carry no payment result code, so fixed resource strings are
        // shown.
        showErrorMessage(
                getResources().getString(R.string.new_card_payment_generic_error_title),
                getResources().getString(R.string.new_card_payment_generic_error_message)
        );
    }

    @Override
    public void showPaymentSuccessDialog(PaymentsSuccessViewModel viewModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(viewModel.getTitle());
        builder.setMessage(viewModel.getMessage());
        // The OK button hands control back to the presenter, which navigates away from this
        // screen.
        builder.setPositiveButton(R.string.payment_success_dialog_ok, (dialog, which) -> presenter.onPaymentSuccessDialogClicked());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showCVVHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);

        builder.setMessage(R.string.new_card_cvc_help_message);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves the same as the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.new_card_confirmation)
    public void onConfirmationClicked() {
        // Only card data that passes the form's own validation reaches the presenter. An invalid
        // form sends nothing.
        if (ccForm.validate()) {
            presenter.onPayClicked(ccForm.buildCardData());
        }
    }

    @OnClick(R.id.new_card_cvc_help)
    public void onCVVHelpClicked() {
        // Delegates to the presenter, which calls back showCVVHelp.
        presenter.onCVVHelpClicked();
    }
}
