/*
 * Connects NewCardActivity's @BindView fields to the views in its layout and wires the click
 * handlers for the confirmation button and the CVC help control. The constructor looks up every id
 * under the given root and fails if one is missing or has the wrong type. unbind reverses the
 * work: it nulls the fields, removes the listeners and drops its reference to the activity. It can
 * only be called once.
 */
package com.galreria.payments;

import adyen.com.adyenuisdk.CreditCardForm;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class NewCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind uses this to detect the double call.
   */
  private NewCardActivity target;

  private View confirmationButtonView;

  private View cvvHelpView;

  @UiThread
  public NewCardActivity_ViewBinding(NewCardActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCardActivity_ViewBinding(final NewCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the requested type.
    // The description string is what appears in that error.
    target.paymentInfo = Utils.findRequiredViewAsType(source, R.id.new_card_payment_info, "field 'paymentInfo'", TextView.class);
    target.paymentAmount = Utils.findRequiredViewAsType(source, R.id.new_card_payment_amount, "field 'paymentAmount'", TextView.class);
    target.errorTitle = Utils.findRequiredViewAsType(source, R.id.new_card_error_title, "field 'errorTitle'", TextView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.new_card_error_message, "field 'errorMessage'", TextView.class);
    target.errorContainer = Utils.findRequiredView(source, R.id.new_card_error_container, "field 'errorContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.new_card_toolbar, "field 'toolbar'", Toolbar.class);
    target.ccForm = Utils.findRequiredViewAsType(source, R.id.new_card_form, "field 'ccForm'", CreditCardForm.class);
    // A single lookup gives both the confirmationButton field and the view that receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.new_card_confirmation, "field 'confirmationButton' and method 'onConfirmationClicked'");
    target.confirmationButton = Utils.castView(view, R.id.new_card_confirmation, "field 'confirmationButton'", Button.class);
    confirmationButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the first one has been
    // handled, so a quick double tap gives one onConfirmationClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmationClicked();
      }
    });
    // The CVC help view has no field in the activity. It is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.new_card_cvc_help, "method 'onCVVHelpClicked'");
    cvvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCVVHelpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCardActivity target = this.target;
    // A second unbind fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentInfo = null;
    target.paymentAmount = null;
    target.errorTitle = null;
    target.errorMessage = null;
    target.errorContainer = null;
    target.toolbar = null;
    target.ccForm = null;
    target.confirmationButton = null;

    // Removing the listeners stops the views from holding the anonymous classes that point at the
    // activity.
    confirmationButtonView.setOnClickListener(null);
    confirmationButtonView = null;
    cvvHelpView.setOnClickListener(null);
    cvvHelpView = null;
  }
}
