/*
 * Binds HourlyRateActivity's fields, click handlers and price text listener to views under a root
 * view, and reverses this in unbind. Clickable views get a debouncing click listener. The price
 * field gets a TextWatcher that forwards each change. priceViews is built as a list of the
 * currency and price views. The views and the watcher are kept in private fields so unbind can
 * detach exactly what was attached.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;
import com.galreria.widget.BoxedTrioButton;

public class HourlyRateActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private HourlyRateActivity target;

  private View view7f08017d;

  private View view7f080182;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher view7f080182TextWatcher;

  private View view7f080180;

  private View view7f080183;

  @UiThread
  public HourlyRateActivity_ViewBinding(HourlyRateActivity target) {
    // Looks up views in the activity's whole window, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HourlyRateActivity_ViewBinding(final HourlyRateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_hourly_rate_toolbar, "field 'toolbar'", Toolbar.class);
    target.switchForFree = Utils.findRequiredViewAsType(source, R.id.hourly_rate_switch_for_free, "field 'switchForFree'", Switch.class);
    view = Utils.findRequiredView(source, R.id.hourly_rate_currency, "field 'currency' and method 'onCurrencyButtonClicked'");
    target.currency = Utils.castView(view, R.id.hourly_rate_currency, "field 'currency'", TextView.class);
    view7f08017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCurrencyButtonClicked(p0);
      }
    });
    // The price view is both a field and a text-change source, so it is found once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.hourly_rate_price, "field 'price' and method 'onPriceTextChanged'");
    target.price = Utils.castView(view, R.id.hourly_rate_price, "field 'price'", EditText.class);
    view7f080182 = view;
    view7f080182TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the whole current text; the other two callbacks do
        // nothing.
        target.onPriceTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f080182TextWatcher);
    view = Utils.findRequiredView(source, R.id.hourly_rate_min_duration_hours, "field 'minimumTourDurationView' and method 'onMinimumTourDurationClicked'");
    target.minimumTourDurationView = Utils.castView(view, R.id.hourly_rate_min_duration_hours, "field 'minimumTourDurationView'", BoxedTrioButton.class);
    view7f080180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinimumTourDurationClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hourly_rate_save, "field 'saveButton' and method 'onSaveHourlyRateButtonClicked'");
    // The save button is kept as a plain View, so no cast is needed.
    target.saveButton = view;
    view7f080183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveHourlyRateButtonClicked(p0);
      }
    });
    target.savingProgress = Utils.findRequiredViewAsType(source, R.id.hourly_rate_saving_progress, "field 'savingProgress'", ProgressBar.class);
    // The same two views are looked up again, currency first and then price. listFilteringNull
    // leaves out nulls, which the required lookups already prevent.
    target.priceViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.hourly_rate_currency, "field 'priceViews'"), Utils.findRequiredView(source, R.id.hourly_rate_price, "field 'priceViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    HourlyRateActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.toolbar = null;
    target.switchForFree = null;
    target.currency = null;
    target.price = null;
    target.minimumTourDurationView = null;
    target.saveButton = null;
    target.savingProgress = null;
    target.priceViews = null;

    // Listeners capture the activity, so removing them stops the views from keeping it reachable.
    view7f08017d.setOnClickListener(null);
    view7f08017d = null;
    ((TextView) view7f080182).removeTextChangedListener(view7f080182TextWatcher);
    // The watcher is nulled only after removal, since removal needs the exact instance that was
    // added.
    view7f080182TextWatcher = null;
    view7f080182 = null;
    view7f080180.setOnClickListener(null);
    view7f080180 = null;
    view7f080183.setOnClickListener(null);
    view7f080183 = null;
  }
}
