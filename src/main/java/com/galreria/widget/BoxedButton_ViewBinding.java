/*
 * Wires a BoxedButton to the views inside it and undoes that wiring on unbind.
 * ButterKnife.bind(this, this) in BoxedButton constructs it with the button as both target and
 * source. It fills each bound field. For the switch it also keeps the view itself, so unbind can
 * detach the click handler it installed.
 */
package com.galreria.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galreria.R;

public class BoxedButton_ViewBinding implements Unbinder {
  private BoxedButton target;

  /**
   * The switch is held here as well because unbind clears target.switchView first and still needs
   * the view to remove its listener.
   */
  private View switchView;

  @UiThread
  public BoxedButton_ViewBinding(BoxedButton target) {
    this(target, target);
  }

  @UiThread
  public BoxedButton_ViewBinding(final BoxedButton target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source or the view has another type, so a
    // layout change shows up here at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.button_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.button_subtitle, "field 'subtitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.button_progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.button_switch, "field 'switchView' and method 'onSwitchToggled'");
    target.switchView = Utils.castView(view, R.id.button_switch, "field 'switchView'", SwitchCompat.class);
    switchView = view;
    // Clicks on the switch reach onSwitchToggled through a debouncing listener that drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchToggled(v);
      }
    });
    target.arrow = Utils.findRequiredViewAsType(source, R.id.button_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxedButton target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.progressBar = null;
    target.switchView = null;
    target.arrow = null;

    switchView.setOnClickListener(null);
    switchView = null;
  }
}
