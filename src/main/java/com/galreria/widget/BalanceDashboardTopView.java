/*
 * A vertical LinearLayout that inflates the balance dashboard header and implements
 * BalanceDashboardView, so callers drive it through the show methods. Every constructor calls
 * init, which inflates the layout into this view and then binds the annotated fields and click
 * handlers with ButterKnife. The fields stay null until that bind runs. The show methods set
 * visibility and text on the bound views, and the two click handlers start the add-bank-account
 * screen or show a toast.
 */
package com.galreria.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galreria.R;
import com.galreria.activity.AddBankAccountActivity;
import com.galreria.mvp.view.BalanceDashboardView;

import java.util.Locale;

public class BalanceDashboardTopView extends LinearLayout implements BalanceDashboardView {

    /**
     * ButterKnife fills these fields in init; each id must exist in the inflated layout, or
     * binding throws.
     */
    @BindView(R.id.balance_dashboard_balance) BoxedButton balanceRow;
    @BindView(R.id.balance_dashboard_pending) BoxedButton pendingRow;
    @BindView(R.id.balance_dashboard_available) BoxedButton availableRow;

    @BindView(R.id.balance_dashboard_add_bank_account_button) View addAccountButton;
    @BindView(R.id.balance_dashboard_add_bank_account_message) View addAccountMessage;

    @BindView(R.id.balance_dashboard_payout_button) TextView payoutButton;
    @BindView(R.id.balance_dashboard_payout_details_container) View payoutDetailsContainer;
    @BindView(R.id.balance_dashboard_payout_to_account_details) TextView payoutAccountDetails;

    @BindView(R.id.balance_dashboard_account_history_empty) View emptyHistoryView;


    public BalanceDashboardTopView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // This sets full width and content height; a parent that adds this view with its own
        // layout params replaces them.
        setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Inflating with this view as root makes the layout's views its children, and this must
        // happen before bind so the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.balance_dashboard_top_view, this);
        ButterKnife.bind(this, this);
    }

    public BalanceDashboardTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BalanceDashboardTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BalanceDashboardTopView(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public void showAddBankAccountButton(boolean value) {
        // The button and its message always share the same visibility.
        addAccountButton.setVisibility(value ? VISIBLE : GONE);
        addAccountMessage.setVisibility(value ? VISIBLE : GONE);
    }

    @Override
    public void showPayoutButton(boolean value,
                                 boolean isEnabled,
                                 final String amountStr,
                                 CharSequence accountDetails) {
        // The enabled state is set separately from visibility, so the button can be shown in a
        // disabled state.
        payoutButton.setEnabled(isEnabled);
        payoutButton.setVisibility(value ? VISIBLE : GONE);
        payoutDetailsContainer.setVisibility(value ? VISIBLE : GONE);

        payoutAccountDetails.setText(accountDetails);

        // The amount is placed into the template using the default locale; for example, a template
        // with one %s and an amountStr of "12.50" gives the template text with 12.50 in place of
        // %s.
        String template = getContext().getString(R.string.balance_dashboard_payout_button_template);
        String text = String.format(Locale.getDefault(), template, amountStr);
        payoutButton.setText(text);
    }

    @Override
    public void showEmptyHistoryMessage(boolean value) {
        emptyHistoryView.setVisibility(value ? VISIBLE : GONE);
    }

    @Override
    public void showBalance(String balance, String available, String pending) {
        // The rows receive ready-made strings, and no number formatting happens here.
        balanceRow.setSubtitle(balance);
        availableRow.setSubtitle(available);
        pendingRow.setSubtitle(pending);
    }

    /**
     * This handler is reached only through the click listener that the binding class attaches,
     * which is why the unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.balance_dashboard_add_bank_account_button)
    public void onAddBankAccountButtonClicked(View view) {
        AddBankAccountActivity.start(getContext());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.balance_dashboard_payout_button)
    public void onPayoutButtonClicked(View view) {
        // This only shows a toast pointing to the website; no payout is requested here.
        Toast.makeText(getContext(),
                       "Payout on www.tourguide.example website",
                       Toast.LENGTH_LONG).show();
    }
}
