/*
 * Screen where the user builds and sends a trip offer, with its logic delegated to
 * TripSendOfferPresenterImpl. startActivity packs the TripOffer into the intent extras. onCreate
 * binds the views, hands those extras to the presenter, and routes the submit, profile, picker and
 * menu clicks and message edits to it. The presenter is attached in onStart and detached in
 * onStop. Through the TripSendOfferView methods it fills the header, form fields and profit label,
 * opens pickers and dialogs, and toggles progress, the message warning and the submit controls.
 * Picker choices go back to the presenter as a Date, a MeetingTime or an hour count.
 */
package com.galreria.mvp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.model.TripSendOfferForm;
import com.galreria.mvp.model.TripSendOfferViewModel;
import com.galreria.mvp.presenter.TripSendOfferPresenter;
import com.galreria.mvp.presenter.TripSendOfferPresenterImpl;
import com.galreria.mvp.view.TripSendOfferView;
import com.galreria.util.BookingUtils;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.SnackbarHelper;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.galreria.util.providers.ResourceProviderImpl;
import com.galreria.widget.BoxedTrioButton;

import java.util.Calendar;
import java.util.Date;

public class TripSendOfferActivity extends BaseActivity implements TripSendOfferView {

    /**
     * Root view that anchors the error snackbars.
     */
    @BindView(R.id.trip_offer_send_container) View container;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.trip_offer_send_user_photo) ImageView userPhoto;
    @BindView(R.id.trip_offer_send_user_name) TextView userName;
    @BindView(R.id.trip_offer_send_user_location) TextView location;
    @BindView(R.id.trip_offer_send_user_rating) RatingBar ratingBar;
    @BindView(R.id.trip_offer_send_date_range) TextView dateRange;
    @BindView(R.id.trip_offer_send_user_container) View userContainer;
    @BindView(R.id.trip_offer_send_number_of_people) TextView numberOfPeople;
    @BindView(R.id.trip_offer_send_message_input) EditText messageInput;
    @BindView(R.id.trip_offer_send_message_input_layout) TextInputLayout messageInputLayout;
    /**
     * The three pickers only display values, which are set in showFormData; their clicks are
     * forwarded to the presenter.
     */
    @BindView(R.id.trip_offer_send_date_picker) BoxedTrioButton datePicker;
    @BindView(R.id.trip_offer_send_preferred_time_picker) BoxedTrioButton preferredTimePicker;
    @BindView(R.id.trip_offer_send_tour_duration_picker) BoxedTrioButton durationPicker;
    @BindView(R.id.trip_offer_send_profit_label) TextView profitLabel;
    @BindView(R.id.trip_offer_send_submit_button) View submitButton;

    /**
     * Built in onCreate from the intent extras and the application-wide singletons; every click,
     * menu, picker and text-change handler below forwards to it.
     */
    private TripSendOfferPresenter presenter;
    /**
     * Shows and hides the progress dialog whenever the presenter calls showProgress.
     */
    private ProgressDialogHelper progressHelper;

    /**
     * The offer travels only through the extras written by ArgumentsProviderImpl.putTripOffer;
     * onCreate reads the same bundle back through a new ArgumentsProviderImpl, so both sides rely
     * on that class's keys.
     */
    public static void startActivity(FragmentActivity context, TripOffer tripOffer) {
        Intent intent = new Intent(context, TripSendOfferActivity.class);

        ArgumentsProviderImpl argsProvider = new ArgumentsProviderImpl();
        argsProvider.putTripOffer(tripOffer);
        intent.putExtras(argsProvider.getBundle());

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_send_offer);
        // Binding has to follow setContentView, because the bound fields are looked up in the
        // inflated layout, and all the code below uses those fields.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbar.setTitle(R.string.activity_trip_offers_title);
        toolbar.inflateMenu(R.menu.menu_send_action);
        // The send action stays hidden until showSendOffer reveals it, together with the submit
        // button and the message input.
        toolbar.getMenu().findItem(R.id.action_send).setVisible(false);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_send) {
                presenter.onSubmitClicked();
            }
            // Returning false reports the item as not consumed; the send click has already been
            // forwarded by then.
            return false;
        });

        progressHelper = new ProgressDialogHelper();

        ArgumentsProviderImpl argsProvider = new ArgumentsProviderImpl(getIntent().getExtras());
        // The presenter receives this activity as its view, plus the API client, schedulers,
        // session and serializer held on MainApplication, with navigation and resources wrapped
        // around this activity.
        presenter = new TripSendOfferPresenterImpl(this, MainApplication.galreRiaApiV2, MainApplication.rxSchedulers,
                MainApplication.userSession, new NavigationImpl(this),
                argsProvider, new ResourceProviderImpl(getResources()), MainApplication.serializer);

        // Both the submit button and the toolbar send action call onSubmitClicked, so either one
        // can send.
        submitButton.setOnClickListener(view -> presenter.onSubmitClicked());
        userContainer.setOnClickListener(view -> presenter.onUserProfileClicked());
        datePicker.setOnClickListener(view -> presenter.onDateClicked());
        durationPicker.setOnClickListener(view -> presenter.onDurationClicked());
        preferredTimePicker.setOnClickListener(view -> presenter.onTimeClicked());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Presenter work is bracketed by the started lifecycle: attach runs on every start and
        // detach on every stop.
        presenter.onAttach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onDetach();
    }

    @Override
    public void showProgress(boolean visible) {
        progressHelper.showProgress(this, visible);
    }

    @Override
    public void showSendOffer(TripSendOfferViewModel vm) {
        int avatarSize = MainApplication.resources.getDimensionPixelSize(R.dimen.trip_offer_send_avatar);
        PhotoUtils.getInstance().loadAvatar(vm.getPhoto(), userPhoto, avatarSize, avatarSize);

        userName.setText(vm.getName());
        location.setText(vm.getLocation());

        // A rating of zero or less hides the bar, but the value is still set; for example, a
        // rating of 0 leaves an empty bar that is hidden.
        ratingBar.setVisibility(vm.getRating() > 0 ? View.VISIBLE : View.GONE);
        ratingBar.setRating(vm.getRating());

        dateRange.setText(vm.getDateRange());
        numberOfPeople.setText(vm.getNumberOfPeople());

        String offerMessage = vm.getOfferMessage();
        // A null or empty offer message leaves the input's current text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(offerMessage)) {
            messageInput.setText(offerMessage);
        }

        // These controls and the send action appear only once the offer data has been shown.
        submitButton.setVisibility(View.VISIBLE);
        messageInput.setVisibility(View.VISIBLE);
        toolbar.getMenu().findItem(R.id.action_send).setVisible(true);
    }

    @Override
    public void showFormData(TripSendOfferForm form) {
        datePicker.setValue(form.getDateFormatted());
        // The duration fills the placeholder of a format string from resources; a duration of 3
        // puts 3 into that placeholder.
        durationPicker.setValue(String.format(getString(R.string.trip_offer_send_duration), form.getDuration()));
        // getLabel yields a string resource id, which is resolved here.
        preferredTimePicker.setValue(getString(form.getMeetingTime().getLabel()));
        // Setting the text fires the bound text watcher, so the presenter's onMessageChanged also
        // runs with this message.
        messageInput.setText(form.getMessage());
        profitLabel.setText(form.getProfitLabel());
        profitLabel.setVisibility(form.isShowProfitLabel() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOfferCreatedSuccessMessage() {
        Toast.makeText(this, R.string.trip_offer_send_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDatePicker(TripSendOfferForm form) {
        Date date = form.getDate();
        Calendar calendar = Calendar.getInstance();
        // Splits the form date into year, month and day for the dialog. Calendar counts months
        // from zero, the same as DatePickerDialog, so the month passes through unchanged.
        calendar.setTime(date);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this::onDateSelected,
                                                                 calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                                                 calendar.get(Calendar.DAY_OF_MONTH));
        // The selectable range runs from the form's current date to getDateTo, so the picker
        // cannot go earlier than the date already chosen.
        datePickerDialog.getDatePicker().setMinDate(date.getTime());
        datePickerDialog.getDatePicker().setMaxDate(form.getDateTo().getTime());
        datePickerDialog.setTitle(R.string.trip_offer_send_date_picker_label);
        datePickerDialog.show();
    }

    /**
     * The month arrives zero-based from the picker and is passed unchanged to
     * DateFormatUtils.getDate.
     */
    private void onDateSelected(DatePicker view, int year, int month, int day) {
        presenter.onDateSelected(DateFormatUtils.getDate(year, month, day));
    }

    @Override
    public void showTimePicker(TripSendOfferForm form) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        dialogBuilder.setTitle(R.string.trip_offer_send_meeting_time_picker_label);
        dialogBuilder.setItems(MeetingTime.getLabels(getResources()),
                               (dialog, which) -> onTimeSelected(MeetingTime.values()[which]));
        dialogBuilder.create().show();
    }

    private void onTimeSelected(MeetingTime meetingTime) {
        presenter.onTimeSelected(meetingTime);
    }

    @Override
    public void showDurationPicker(TripSendOfferForm form) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        dialogBuilder.setTitle(R.string.trip_offer_send_duration_picker_label);
        dialogBuilder.setItems(BookingUtils.getHoursLabels(),
                               (dialog, which) -> onDurationSelected(BookingUtils.getHours()[which]));
        dialogBuilder.create().show();
    }

    private void onDurationSelected(int hours) {
        presenter.onDurationSelected(hours);
    }

    @Override
    public void showActiveBookingExistsDialog(String guideName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        // The guide name fills the message's format placeholder. The positive button calls
        // onGoToConversationClicked and then dismisses the dialog; cancel only dismisses it.
        dialog.setTitle(R.string.trip_offer_send_active_booking_exist_dialog_title)
                .setMessage(String.format(getString(R.string.trip_offer_send_active_booking_exist_dialog_message),
                                          guideName))
                .setPositiveButton(R.string.trip_offer_send_active_booking_exist_dialog_button,
                                   (dialogInterface, i) -> {
                                       presenter.onGoToConversationClicked();
                                       dialogInterface.dismiss();
                                   })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    @Override
    public void showLocationMismatchError() {
        // Shown as a long snackbar anchored on the root container.
        SnackbarHelper.showError(container, R.string.trip_offer_send_location_mismatch_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showGuideNotActiveDialog() {
        // Shown as a long snackbar on the container, the same way as the location mismatch error.
        SnackbarHelper.showError(container, R.string.trip_offer_send_guide_not_active_error, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showMessageWarning(boolean visible) {
        if (visible) {
            messageInputLayout.setError(getString(R.string.trip_offer_send_message_warning));
        } else {
            // Passing null clears the error text from the input layout.
            messageInputLayout.setError(null);
        }
    }

    @Override
    public void enableSubmitButton(boolean enabled) {
        // The submit button and the toolbar send action are enabled and disabled together, so the
        // two ways of sending stay in step.
        submitButton.setEnabled(enabled);
        toolbar.getMenu().findItem(R.id.action_send).setEnabled(enabled);
    }

    @OnTextChanged(R.id.trip_offer_send_message_input)
    public void onMessageTextChanged(CharSequence s) {
        presenter.onMessageChanged(s.toString());
    }
}
