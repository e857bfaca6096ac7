/*
 * Connects MembershipDialog to its inflated layout. The constructor finds the three plan buttons
 * by id, stores them in the dialog's fields and routes their clicks to onBuyMembershipClicked;
 * unbind undoes all of this. The target and each view are kept so unbind can clear the listeners.
 * A null target also marks that bindings were already cleared.
 */
package com.galreria.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedQuadButton;

public class MembershipDialog_ViewBinding implements Unbinder {
  private MembershipDialog target;

  private View month1ButtonView;

  private View month3ButtonView;

  private View month12ButtonView;

  @UiThread
  public MembershipDialog_ViewBinding(MembershipDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error. castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.dialog_membership_pay_1month, "field 'month1Button' and method 'onBuyMembershipClicked'");
    target.month1Button = Utils.castView(view, R.id.dialog_membership_pay_1month, "field 'month1Button'", BoxedQuadButton.class);
    month1ButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // the payment handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyMembershipClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_membership_pay_3month, "field 'month3Button' and method 'onBuyMembershipClicked'");
    target.month3Button = Utils.castView(view, R.id.dialog_membership_pay_3month, "field 'month3Button'", BoxedQuadButton.class);
    month3ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyMembershipClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_membership_pay_12month, "field 'month12Button' and method 'onBuyMembershipClicked'");
    target.month12Button = Utils.castView(view, R.id.dialog_membership_pay_12month, "field 'month12Button'", BoxedQuadButton.class);
    month12ButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBuyMembershipClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MembershipDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month1Button = null;
    target.month3Button = null;
    target.month12Button = null;

    // Removing the listeners stops the views from holding listeners that refer to the dialog.
    month1ButtonView.setOnClickListener(null);
    month1ButtonView = null;
    month3ButtonView.setOnClickListener(null);
    month3ButtonView = null;
    month12ButtonView.setOnClickListener(null);
    month12ButtonView = null;
  }
}
