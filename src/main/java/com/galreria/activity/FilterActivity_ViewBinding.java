/*
 * Binds FilterActivity's view fields and click handlers to views found under a root view, and
 * undoes that wiring in unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the activity. For clickable views it attaches a
 * DebouncingOnClickListener that forwards to the activity's handler. Each clickable view is also
 * kept in a private field here so unbind can detach its listener. The constructor must run first;
 * unbind works once, and a second call throws.
 */
package com.galreria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.guilhe.views.SeekBarRangedView;
import com.galreria.R;
import com.galreria.widget.BoxedButton;

public class FilterActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private FilterActivity target;

  /**
   * These View fields are kept only so unbind can remove their click listeners; each is set in the
   * constructor and nulled in unbind.
   */
  private View view7f080165;

  private View view7f08015b;

  private View view7f08015f;

  private View view7f080161;

  private View view7f08015e;

  private View view7f080162;

  private View view7f08003d;

  private View view7f0800d8;

  private View view7f08015c;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Searches the activity's whole window, so the activity's content view must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredViewAsType throws if the view is missing or of the wrong type, and
    // the quoted text names the field in that error.
    target.priceFromTextView = Utils.findRequiredViewAsType(source, R.id.minRangeValueTextView, "field 'priceFromTextView'", AppCompatTextView.class);
    target.priceToTextView = Utils.findRequiredViewAsType(source, R.id.maxRangeValueTextView, "field 'priceToTextView'", AppCompatTextView.class);
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field, and the uncast reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.filters_languages_select_area, "field 'languagesBoxedButton' and method 'onLanguageClicked'");
    target.languagesBoxedButton = Utils.castView(view, R.id.filters_languages_select_area, "field 'languagesBoxedButton'", BoxedButton.class);
    view7f080165 = view;
    // Butterknife's debouncing listener ignores further clicks until the main thread runs the
    // reset it posts after a click, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view itself.
        target.onLanguageClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_activities_select_area, "field 'activitiesBoxedButton' and method 'onActivitiesCliked'");
    target.activitiesBoxedButton = Utils.castView(view, R.id.filters_activities_select_area, "field 'activitiesBoxedButton'", BoxedButton.class);
    view7f08015b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivitiesCliked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_gender_female, "field 'genderFemaleBoxedButton' and method 'onGenderFemaleClicked'");
    target.genderFemaleBoxedButton = Utils.castView(view, R.id.filters_gender_female, "field 'genderFemaleBoxedButton'", BoxedButton.class);
    view7f08015f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderFemaleClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_gender_male, "field 'genderMaleBoxedButton' and method 'onGenderMaleClicked'");
    target.genderMaleBoxedButton = Utils.castView(view, R.id.filters_gender_male, "field 'genderMaleBoxedButton'", BoxedButton.class);
    view7f080161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderMaleClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_gender_couple, "field 'genderCoupleBoxedButton' and method 'onGenderCoupleClicked'");
    target.genderCoupleBoxedButton = Utils.castView(view, R.id.filters_gender_couple, "field 'genderCoupleBoxedButton'", BoxedButton.class);
    view7f08015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGenderCoupleClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_gender_selection, "field 'saveFiltersBoxedButton' and method 'onSaveFiltersClicked'");
    target.saveFiltersBoxedButton = Utils.castView(view, R.id.filters_gender_selection, "field 'saveFiltersBoxedButton'", BoxedButton.class);
    view7f080162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveFiltersClicked(p0);
      }
    });
    // The range bar is only bound as a field; no listener is attached here.
    target.rangeBar = Utils.findRequiredViewAsType(source, R.id.rangeBar, "field 'rangeBar'", SeekBarRangedView.class);
    view = Utils.findRequiredView(source, R.id.applyTextView, "field 'toolbarApplyTextView' and method 'onToolbarApplyClicked'");
    target.toolbarApplyTextView = Utils.castView(view, R.id.applyTextView, "field 'toolbarApplyTextView'", AppCompatTextView.class);
    view7f08003d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarApplyClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeTextView, "field 'toolbarCancelTextView' and method 'onToolbarCloseClicked'");
    target.toolbarCancelTextView = Utils.castView(view, R.id.closeTextView, "field 'toolbarCancelTextView'", AppCompatTextView.class);
    view7f0800d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarCloseClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view is bound only for its click handler, so the activity gets no field for it and this
    // class holds its only reference.
    view = Utils.findRequiredView(source, R.id.filters_clear_text_view, "method 'onClearFiltersClicked'");
    view7f08015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearFiltersClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second unbind, or an unbind after clearing, fails fast here rather than touching null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as cleared before any view work is done.
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.priceFromTextView = null;
    target.priceToTextView = null;
    target.languagesBoxedButton = null;
    target.activitiesBoxedButton = null;
    target.genderFemaleBoxedButton = null;
    target.genderMaleBoxedButton = null;
    target.genderCoupleBoxedButton = null;
    target.saveFiltersBoxedButton = null;
    target.rangeBar = null;
    target.toolbarApplyTextView = null;
    target.toolbarCancelTextView = null;
    target.toolbar = null;

    // Each listener captures the activity, so leaving it on the view would keep the activity
    // reachable from that view.
    view7f080165.setOnClickListener(null);
    view7f080165 = null;
    view7f08015b.setOnClickListener(null);
    view7f08015b = null;
    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
    view7f080161.setOnClickListener(null);
    view7f080161 = null;
    view7f08015e.setOnClickListener(null);
    view7f08015e = null;
    view7f080162.setOnClickListener(null);
    view7f080162 = null;
    view7f08003d.setOnClickListener(null);
    view7f08003d = null;
    view7f0800d8.setOnClickListener(null);
    view7f0800d8 = null;
    view7f08015c.setOnClickListener(null);
    view7f08015c = null;
  }
}
