/*
 * Connects CitySearchActivity's toolbar, result list and search box by id, and adds a watcher that
 * passes the box's whole current text to onSearchChanged on every edit. unbind nulls the three
 * fields, removes that watcher, and throws if called twice.
 */
package com.galreria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galreria.R;

/**
 * Binds CitySearchActivity's toolbar, result list and search box, and forwards every change of
 * the search text to onSearchChanged. unbind undoes both.
 */
public class CitySearchActivity_ViewBinding implements Unbinder {
  private CitySearchActivity target;

  private View searchBoxView;

  /**
   * Kept so unbind removes this exact watcher; without that, the box would go on calling
   * onSearchChanged.
   */
  private TextWatcher searchBoxViewTextWatcher;

  @UiThread
  public CitySearchActivity_ViewBinding(CitySearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitySearchActivity_ViewBinding(final CitySearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    // The search box is first looked up as a plain View so the watcher can be added to it, then
    // cast to EditText for the field.
    view = Utils.findRequiredView(source, R.id.searchBox, "field 'searchBox' and method 'onSearchChanged'");
    target.searchBox = Utils.castView(view, R.id.searchBox, "field 'searchBox'", EditText.class);
    searchBoxView = view;
    searchBoxViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchBoxViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySearchActivity target = this.target;
    // Fails on a second call, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.searchBox = null;

    ((TextView) searchBoxView).removeTextChangedListener(searchBoxViewTextWatcher);
    searchBoxViewTextWatcher = null;
    searchBoxView = null;
  }
}
