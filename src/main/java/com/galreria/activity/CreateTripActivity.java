/*
 * Screen for composing a trip request: a place, start and end dates, a party size and preferred
 * local types, submitted from a button or a toolbar action. It is a passive view, and every click
 * is forwarded to a presenter. The presenter decides what to show and calls back through the view
 * methods here to render the form, open the matching picker, or report errors and success. Pickers
 * return their choice to the presenter rather than editing the form directly. The presenter is
 * attached in onStart and detached in onStop, so it drives the screen only while the screen is
 * visible. Place search results arrive through onActivityResult and are relayed by the
 * autocomplete helper's listener callbacks.
 */
package com.galreria.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PreferredSex;
import com.galreria.mvp.model.CreateTripForm;
import com.galreria.mvp.presenter.CreateTripPresenter;
import com.galreria.mvp.presenter.CreateTripPresenterImpl;
import com.galreria.mvp.view.CreateTripView;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.autocomplete.AutocompletePlaces;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.widget.BoxedTrioButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class CreateTripActivity extends BaseActivity implements CreateTripView, AutocompletePlaces.Listener {

    @BindView(R.id.create_trip_container)
    ViewGroup container;
    @BindView(R.id.create_trip_location)
    BoxedTrioButton location;
    @BindView(R.id.create_trip_date_from)
    BoxedTrioButton dateFrom;
    @BindView(R.id.create_trip_date_to)
    BoxedTrioButton dateTo;
    @BindView(R.id.create_trip_number_of_people)
    BoxedTrioButton numberOfPeople;
    @BindView(R.id.create_trip_preferred_locals)
    BoxedTrioButton preferredLocals;
    @BindView(R.id.create_trip_submit_button)
    View submitButton;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ProgressDialogHelper progressHelper;
    /**
     * Its results come back through onActivityResult, which forwards them here, and then leave
     * through this activity's place listener methods.
     */
    private AutocompletePlaces autocomplete;

    private CreateTripPresenter presenter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateTripActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_trip);
        // Binding must come before the toolbar and listener setup below, since those fields stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        toolbar.inflateMenu(R.menu.menu_send_action);
        toolbar.setTitle(R.string.title_activity_create_trip);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The send menu item submits exactly as the submit button does; returning false for any
        // other item leaves that item unhandled.
        toolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_send) {
                presenter.onSubmitClicked();
                return true;
            }
            return false;
        });

        progressHelper = new ProgressDialogHelper();
        // The presenter must exist before onStart attaches it and before any of the click
        // listeners below can fire.
        presenter = new CreateTripPresenterImpl(this, MainApplication.galreRiaApiV2,
                MainApplication.rxSchedulers, MainApplication.userSession, new NavigationImpl(this),
                MainApplication.serializer);

        submitButton.setOnClickListener(v -> presenter.onSubmitClicked());
        location.setOnClickListener(v -> presenter.onLocationClicked());
        dateFrom.setOnClickListener(v -> presenter.onDateFromClicked());
        dateTo.setOnClickListener(v -> presenter.onDateToClicked());
        numberOfPeople.setOnClickListener(v -> presenter.onNumberOfPeopleClicked());
        preferredLocals.setOnClickListener(v -> presenter.onPreferredLocalsClicked());

        autocomplete = new AutocompletePlaces(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean show) {
        progressHelper.showProgress(this, show);
    }

    @Override
    public void showForm(CreateTripForm form) {
        // Every field is filled from the form in one pass, so the presenter can redraw the whole
        // screen after any single change.
        location.setValue(form.getPlaceName(getResources()));
        dateFrom.setValue(form.getDateFromFormatted());
        dateTo.setValue(form.getDateToFormatted());
        numberOfPeople.setValue(form.getNumberOfPeople().getLabel());
        preferredLocals.setValue(form.getPreferredLocals(getResources()));
    }

    @Override
    public void showLocationSelection(CreateTripForm form) {
        autocomplete.findPlace();
    }

    @Override
    public void showDateFromSelection(CreateTripForm form) {
        // The picker opens on the form's current start date; a null date here would fail inside
        // Calendar.setTime.
        Date date = form.getDateFrom();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> onDateFromSelected(view, year, month, dayOfMonth),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Setting the minimum to one second before now keeps today selectable while blocking
        // earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.setTitle(R.string.create_trip_date_from_picker_title);
        datePickerDialog.show();
    }

    private void onDateFromSelected(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, as Calendar's is, and is passed on unchanged to be
        // turned into a Date for the presenter.
        Date date = DateFormatUtils.getDate(year, month, dayOfMonth);
        presenter.onDateFromSelected(date);
    }

    @Override
    public void showDateToSelection(CreateTripForm form) {
        Date date = form.getDateTo();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> onDateToSelected(view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The end picker cannot go earlier than the chosen start date, so this dialog cannot
        // produce an inverted range.
        datePickerDialog.getDatePicker().setMinDate(form.getDateFrom().getTime());
        datePickerDialog.setTitle(R.string.create_trip_date_to_picker_title);
        datePickerDialog.show();
    }

    private void onDateToSelected(DatePicker view, int year, int month, int dayOfMonth) {
        Date date = DateFormatUtils.getDate(year, month, dayOfMonth);
        presenter.onDateToSelected(date);
    }

    @Override
    public void showNumberOfPeopleSelection(CreateTripForm form) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.create_trip_number_of_people_dialog_title);

        // The tapped position is mapped back through NumberOfPeople.values(), so the labels must
        // come in the same order as the enum constants; for example, tapping the second label
        // selects values()[1].
        builder.setItems(NumberOfPeople.getLabels(getResources()),
                (dialog, which) -> presenter.onNumberOfPeopleSelected(NumberOfPeople.values()[which]));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showPreferredLocalsSelection(CreateTripForm form) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.create_trip_preferred_locals_dialog_title);

        // Labels and checked flags are parallel arrays indexed like PreferredSex.values(); each
        // flag starts true when that value is already in the form's list.
        CharSequence[] labels = new CharSequence[PreferredSex.values().length];
        boolean[] checkedItems = new boolean[labels.length];

        for (int i = 0; i < PreferredSex.values().length; i++) {
            PreferredSex sex = PreferredSex.values()[i];
            labels[i] = PreferredSex.values()[i].toString();
            checkedItems[i] = form.getPreferredSexList().contains(sex);
        }

        // Toggling only edits the local array; nothing reaches the presenter until OK is pressed,
        // so Cancel discards every change.
        builder.setMultiChoiceItems(labels, checkedItems, (dialog, which, isChecked) ->
                checkedItems[which] = isChecked);

        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            List<PreferredSex> preferredLocals = new ArrayList<>();

            // The list is rebuilt in enum order; for instance, flags true, false, true yield the
            // first and third constants. An empty list is passed on if nothing is checked.
            for (int i = 0; i < checkedItems.length; i++) {
                if (checkedItems[i]) {
                    preferredLocals.add(PreferredSex.values()[i]);
                }
            }
            presenter.onLocalTypesSelected(preferredLocals);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showFormError() {
        SnackbarHelper.showError(container, R.string.create_trip_form_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showError(String errorMessage) {
        SnackbarHelper.showError(container, errorMessage, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showTripCreatedSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.create_trip_success_dialog_title);
        builder.setMessage(R.string.create_trip_success_dialog_message);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        // The dismiss listener fires however the dialog closes, whether by OK, back or an outside
        // tap, so the presenter is told every time.
        builder.setOnDismissListener(dialog -> presenter.onTripCreatedDialogDismissed());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPlacesAutocompleteFailure(Exception e) {
        // A failed place search is only logged, and the form is left as it was.
        Timber.e(e, "Error selecting places");
    }

    @Override
    public void onPlaceSelected(AutocompletePlaceDetails place) {
        presenter.onPlaceSelected(place);
    }

    @Override
    public void onPlaceSelectionCanceled() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the autocomplete helper pick out its own result and report it through
        // the place listener methods above.
        autocomplete.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTripToHomeLocationError() {
        SnackbarHelper.showError(container, R.string.create_trip_home_location_error,
                Snackbar.LENGTH_LONG);
    }
}
