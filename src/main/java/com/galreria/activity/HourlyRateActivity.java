/*
 * Screen for setting an hourly rate: whether it is free, the currency, the price and the minimum
 * tour duration. onCreate binds views with ButterKnife and then builds the presenter from app-wide
 * objects in MainApplication. onStart attaches the presenter and onStop detaches it. User input
 * from the switch, the price text, the two choice dialogs and the save button goes to the
 * presenter. The HourlyRateSelectionView methods, reached through the this passed to the
 * presenter, update the widgets.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.mvp.presenter.HourlyRateSelectionPresenter;
import com.galreria.mvp.presenter.HourlyRateSelectionPresenterImpl;
import com.galreria.mvp.view.HourlyRateSelectionView;
import com.galreria.util.BookingUtils;
import com.galreria.util.ButterknifeUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.Utils;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BoxedTrioButton;

import java.util.List;
import java.util.Locale;

public class HourlyRateActivity extends BaseActivity implements HourlyRateSelectionView {

  @BindView(R.id.activity_hourly_rate_toolbar)
  Toolbar toolbar;

  @BindView(R.id.hourly_rate_switch_for_free)
  Switch switchForFree;
  @BindView(R.id.hourly_rate_currency)
  TextView currency;
  @BindView(R.id.hourly_rate_price)
  EditText price;
  @BindView(R.id.hourly_rate_min_duration_hours)
  BoxedTrioButton minimumTourDurationView;
  @BindView(R.id.hourly_rate_save)
  View saveButton;
  @BindView(R.id.hourly_rate_saving_progress)
  ProgressBar savingProgress;

  /**
   * Currency and price are grouped so enablePriceInput can turn both on or off in one call.
   */
  @BindViews({R.id.hourly_rate_currency, R.id.hourly_rate_price})
  List<View> priceViews;
  private ProgressDialogHelper progressHelper;
  private HourlyRateSelectionPresenter presenter;

  /**
   * Starts the screen with no extras, so all state comes from the presenter.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, HourlyRateActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hourly_rate);
    // Binding must follow setContentView, or the ids would not resolve.
    ButterKnife.bind(this);

    // The toolbar's navigation icon acts as the back button.
    toolbar.setNavigationOnClickListener(v -> onBackPressed());
    toolbar.setTitle(R.string.activity_hourly_rate_title);

    // The lambda reads presenter when it fires, not when it is created, so assigning the
    // presenter below is fine unless the switch changes before then. showIsForFree's setChecked
    // also fires this listener, which feeds the value back to the presenter.
    switchForFree.setOnCheckedChangeListener((buttonView, isChecked) ->
        presenter.onForFreeToggled(isChecked));

    progressHelper = new ProgressDialogHelper();

    // The presenter receives this screen as its view, the shared session, API client and
    // schedulers, and a navigation helper tied to this activity.
    presenter = new HourlyRateSelectionPresenterImpl(
        this,
        MainApplication.userSession,
        MainApplication.galreRiaApiV1,
        MainApplication.rxSchedulers,
        new NavigationImpl(this)
    );
  }

  @Override
  protected void onStart() {
    super.onStart();
    // onStart always follows onCreate, so the presenter exists here. Attaching on start and
    // detaching on stop ties the presenter to the screen's visible lifetime.
    presenter.onAttach();
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.onDetach();
  }

  @Override
  public void showIsForFree(boolean isForFree) {
    switchForFree.setChecked(isForFree);
  }

  @Override
  public void enablePriceInput(boolean enabled) {
    // ButterKnife.apply runs the chosen action on each view in priceViews.
    ButterKnife.apply(priceViews, enabled ? ButterknifeUtils.ENABLED : ButterknifeUtils.DISABLED);
  }

  @Override
  public void showCurrency(String currencyPrice) {
    currency.setText(currencyPrice);
  }

  @Override
  public void showPrice(@NonNull Double priceValue) {
    // Shows a whole number. For example, 12.4 shows "12" and 12.5 shows "13" (half-up). Digits
    // follow the default locale. The setText also fires onPriceTextChanged, so the presenter
    // receives its own value back.
    price.setText(String.format(Locale.getDefault(), "%.0f", priceValue));
  }

  @Override
  public void showMinimumTourDuration(String duration) {
    minimumTourDurationView.setValue(duration);
  }

  @Override
  public void showSavingProgress(boolean show) {
    // INVISIBLE keeps the bar's space in the layout. Save is disabled while the spinner shows, so
    // a second save cannot start.
    savingProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    saveButton.setEnabled(!show);
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }


  @Override
  public void showProgress(boolean show) {
    // Unlike showSavingProgress, this uses a dialog managed by the helper.
    progressHelper.showProgress(this, show);
  }

  @OnClick(R.id.hourly_rate_min_duration_hours)
  public void onMinimumTourDurationClicked(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
    builder.setTitle(R.string.hourly_rate_minimum_tour_duration_dialog_title);
    // Labels and hours are matched by index. For example, tapping the third label passes
    // getHours()[2], so both arrays must have the same length and order.
    builder.setItems(BookingUtils.getHoursLabels(),
        (dialog, which) -> presenter.onMinimumTourDurationSelected(BookingUtils.getHours()[which]));
    builder.create().show();
  }

  @OnClick(R.id.hourly_rate_save)
  public void onSaveHourlyRateButtonClicked(View view) {
    presenter.onSaveHourlyRateClicked();
  }

  @OnClick(R.id.hourly_rate_currency)
  public void onCurrencyButtonClicked(View currencyButton) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
    builder.setTitle(R.string.profile_tab_currency_dialog_title);
    CharSequence[] itemsArray = Utils.getCurrenciesArray();
    // The lambda captures the same array it shows, so the chosen item's text is what the presenter
    // receives.
    builder.setItems(itemsArray, (dialog, which) -> presenter.onCurrencySelected(itemsArray[which].toString()));
    builder.create().show();
  }

  @OnTextChanged(R.id.hourly_rate_price)
  void onPriceTextChanged(CharSequence price) {
    presenter.onPriceEntered(price);
  }
}
