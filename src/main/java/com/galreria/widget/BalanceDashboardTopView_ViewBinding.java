/*
 * Binds BalanceDashboardTopView to its views. The constructor looks up each annotated view in
 * source, checks it against the field's type and assigns it to the target. It also attaches
 * debouncing click listeners that forward to the two @OnClick methods. unbind clears those fields
 * and removes the listeners, and it may run only once, because a second call throws.
 */
package com.galreria.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class BalanceDashboardTopView_ViewBinding implements Unbinder {
  private BalanceDashboardTopView target;

  /**
   * This is kept so unbind can remove the click listener from the add-account button.
   */
  private View view7f080047;

  /**
   * This is kept so unbind can remove the click listener from the payout button.
   */
  private View view7f08004c;

  @UiThread
  public BalanceDashboardTopView_ViewBinding(BalanceDashboardTopView target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  @UiThread
  public BalanceDashboardTopView_ViewBinding(final BalanceDashboardTopView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // description string names the field in that error.
    target.balanceRow = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_balance, "field 'balanceRow'", BoxedButton.class);
    target.pendingRow = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_pending, "field 'pendingRow'", BoxedButton.class);
    target.availableRow = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_available, "field 'availableRow'", BoxedButton.class);
    view = Utils.findRequiredView(source, R.id.balance_dashboard_add_bank_account_button, "field 'addAccountButton' and method 'onAddBankAccountButtonClicked'");
    target.addAccountButton = view;
    view7f080047 = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so a quick double tap starts the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBankAccountButtonClicked(v);
      }
    });
    target.addAccountMessage = Utils.findRequiredView(source, R.id.balance_dashboard_add_bank_account_message, "field 'addAccountMessage'");
    view = Utils.findRequiredView(source, R.id.balance_dashboard_payout_button, "field 'payoutButton' and method 'onPayoutButtonClicked'");
    // The raw view is kept for the listener, and castView checks that it is a TextView before it
    // is assigned to the field.
    target.payoutButton = Utils.castView(view, R.id.balance_dashboard_payout_button, "field 'payoutButton'", TextView.class);
    view7f08004c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayoutButtonClicked(v);
      }
    });
    target.payoutDetailsContainer = Utils.findRequiredView(source, R.id.balance_dashboard_payout_details_container, "field 'payoutDetailsContainer'");
    target.payoutAccountDetails = Utils.findRequiredViewAsType(source, R.id.balance_dashboard_payout_to_account_details, "field 'payoutAccountDetails'", TextView.class);
    target.emptyHistoryView = Utils.findRequiredView(source, R.id.balance_dashboard_account_history_empty, "field 'emptyHistoryView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDashboardTopView target = this.target;
    // The target is cleared right after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the view references the target holds.
    target.balanceRow = null;
    target.pendingRow = null;
    target.availableRow = null;
    target.addAccountButton = null;
    target.addAccountMessage = null;
    target.payoutButton = null;
    target.payoutDetailsContainer = null;
    target.payoutAccountDetails = null;
    target.emptyHistoryView = null;

    // Removing the listeners stops the views from calling back into the released target.
    view7f080047.setOnClickListener(null);
    view7f080047 = null;
    view7f08004c.setOnClickListener(null);
    view7f08004c = null;
  }
}
