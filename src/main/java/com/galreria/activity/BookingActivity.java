/*
 * Screen where a user writes a message and picks date, tour duration, meeting time and party size
 * before sending a booking request for one local. It is opened through startBookingActivity, which
 * hands over the Local in a static field. onCreate fills a BookingActivityModel with defaults,
 * takes the saved-state Local when one exists, draws the screen and then fetches the Local again
 * from the API. Each picker writes one model field and calls refreshViews, which redraws every
 * view from the model. Sending checks the message, sets the saving flag, posts the booking and on
 * success moves to the conversation screen.
 */
package com.galreria.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.entity.CreateBookingParams;
import com.galreria.api.entity.CreateBookingResponse;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PriceInfo;
import com.galreria.session.UserSession;
import com.galreria.util.ActivityUtils;
import com.galreria.util.BookingUtils;
import com.galreria.util.ConfigurationConstants;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.PhotoUtils;
import com.galreria.util.ToolbarUtil;
import com.galreria.util.Utils;
import com.galreria.widget.BoxedTrioButton;
import com.galreria.widget.model.BookingActivityModel;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class BookingActivity extends BaseActivity {

    private static final String KEY_LOCAL_ID = "KEY_LOCAL_ID";
    private static final String KEY_LOCAL = "KEY_LOCAL";
    /**
     * Marker for the local's name. createBooking puts it in place of the name when it keeps an
     * edited message as a template, and refreshViews puts the current local's name back in its
     * place.
     */
    private static final String NAME_PLACEHOLDER = "{%name}";
    /**
     * createBooking rejects a message shorter than this many characters before any request is
     * made.
     */
    private static final int MESSAGE_MIN_LENGTH = 30;

    /**
     * Shared by all instances for the life of the process. It holds an edited message kept by
     * createBooking, and it becomes the default message for later locals only while it still
     * contains NAME_PLACEHOLDER.
     */
    private static String customGreetingTemplate;
    /**
     * Set by startBookingActivity and read in initModel. After the process is killed it is null;
     * onCreate then takes the local from the saved state, because refreshViews dereferences the
     * local straight away.
     */
    private static Local staticLocal;

    @BindView(R.id.booking_toolbar)
    Toolbar toolbar;

    @BindView(R.id.booking_details_container)
    View container;

    @BindView(R.id.booking_date)
    BoxedTrioButton dateView;

    @BindView(R.id.booking_tour_duration)
    BoxedTrioButton tourDurationView;

    @BindView(R.id.booking_preferred_time)
    BoxedTrioButton preferredMeetingTimeView;

    @BindView(R.id.booking_number_of_people)
    BoxedTrioButton numberOfPeopleView;

    @BindView(R.id.booking_input_message_header)
    TextView inputMessageHeaderView;

    @BindView(R.id.booking_message_input_field)
    EditText messageInputView;

    @BindView(R.id.booking_price_estimation_note)
    TextView priceEstimationMessageView;

    @BindView(R.id.booking_confirmation_button)
    View confirmationButton;

    @BindView(R.id.booking_confirmation_button_progress)
    View confirmationProgress;

    private ToolbarUtil.ToolbarViewHolder toolbarViewHolder;
    /**
     * Read from the intent extras in onCreate, then copied into the model, which supplies the id
     * for both API calls; logContentView also reports it.
     */
    private long localId;

    /**
     * Holds all form state. Each handler changes it and then calls refreshViews, so views never
     * keep their own copy of a value.
     */
    private BookingActivityModel model = new BookingActivityModel();
    private UserSession userSession = MainApplication.userSession;

    /**
     * sharedViews are passed unchanged to ActivityUtils.startActivityWithTransitionAnimation
     * together with the intent.
     */
    @SafeVarargs
    public static void startBookingActivity(Activity activity, Long localId, @NonNull Local local, Pair<View, String>... sharedViews) {
        // The Local travels through this static field, and the intent carries only the id. The
        // saved state keeps a copy for a recreated screen.
        BookingActivity.staticLocal = local;

        Intent intent = new Intent(activity, BookingActivity.class);
        intent.putExtra(KEY_LOCAL_ID, localId);
        ActivityUtils.startActivityWithTransitionAnimation(activity, intent, sharedViews);
    }

    @Override
    protected void logContentView() {
        MainApplication.analytics
                .logContentViewEvent("Booking", "MESSAGING", String.valueOf(localId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        // Bind views
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Setup action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        localId = extras.getLong(KEY_LOCAL_ID);

        // The holder supplies the toolbar's avatar and title views; refreshViews loads the avatar
        // image, shows it and sets the title text.
        toolbarViewHolder = new ToolbarUtil.ToolbarViewHolder(toolbar);

        // Hide avatar
        toolbarViewHolder.getAvatar().setVisibility(View.INVISIBLE);
        toolbar.addView(toolbarViewHolder.getView());

        // Order matters here: initModel sets the Local from the static field, and the saved-state
        // copy read next must overwrite it, not the other way round.
        initModel();
        if (savedInstanceState != null) {
            model.setLocal(MainApplication.gson.fromJson(savedInstanceState.getString(KEY_LOCAL), Local.class));
        }

        // The first draw uses the Local that was passed in or restored; loadData then fetches a
        // fresh copy and redraws.
        refreshViews();

        loadData();

        // Paired with the unregister call in onDestroy, so the activity is on the bus only while
        // it exists.
        MainApplication.bus.register(this);
    }

    /**
     * Defaults are flexible meeting time, one person, the current date and the first value of
     * BookingUtils.getHours() as the duration.
     */
    private void initModel() {
        model.setLocalId(localId);
        model.setMeetingTime(MeetingTime.flexible);
        model.setNumberOfPeople(NumberOfPeople.just_me);
        model.setDate(new Date());
        model.setTourDurationHours(BookingUtils.getHours()[0]);
        model.setLocal(staticLocal);
    }

    /**
     * Redraws every view from the model and runs after each change, so it must be safe to repeat.
     * setText on the message field fires the bound text watcher, which sets messageChanged. As a
     * result the default message is written only on the first draw, and later redraws leave the
     * user's text alone.
     */
    private void refreshViews() {
        numberOfPeopleView.setValue(model.getNumberOfPeople().getLabel());
        dateView.setValue(DateFormatUtils.formatDateDash(model.getDate()));
        preferredMeetingTimeView.setValue(model.getMeetingTime().getLabel());
        tourDurationView.setValue(BookingUtils.formatTourDurationString(model.getTourDurationHours()));

        // Set loading bar's visibility
        confirmationProgress.setVisibility(model.isSaving() ? View.VISIBLE : View.GONE);
        // Disable clicks during saving
        confirmationButton.setEnabled(!model.isSaving());

        // The avatar is loaded as a square whose side is the item_avatar dimension.
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.item_avatar);
        PhotoUtils.loadLocalAvatar(this, model.getLocal(), toolbarViewHolder.getAvatar(), avatarSize, avatarSize);

        // Show avatar now
        toolbarViewHolder.getAvatar().setVisibility(View.VISIBLE);
        toolbarViewHolder.getTitle().setText(
                String.format(getString(R.string.booking_title), model.getLocal().getName()));

        if (!model.isMessageChanged()) {
            // Default message for user
            String greetingMessage = model.getLocal().getGreetingMessage();

            // Example: if a template "Hi {%name}, are you free?" was kept and this local is named
            // Sam, the default becomes "Hi Sam, are you free?". A template without the placeholder
            // is ignored.
            if (!TextUtils.isEmpty(customGreetingTemplate) && customGreetingTemplate.contains(NAME_PLACEHOLDER)) {
                greetingMessage = customGreetingTemplate
                        .replace(NAME_PLACEHOLDER, model.getLocal().getName());
            }

            // With no usable template and an empty greeting, the booking_hello_message string is
            // formatted with the local's name.
            String defaultMessage = TextUtils.isEmpty(greetingMessage)
                    ? String.format(getString(R.string.booking_hello_message), model.getLocal().getName())
                    : greetingMessage;

            messageInputView.setText(defaultMessage);
        }
        refreshPriceEstimationMessageView();

        // The header names the local's location, so the Local must carry a location as well as a
        // name.
        inputMessageHeaderView.setText(
                String.format(getString(R.string.booking_input_message_header),
                        model.getLocal().getLocation().getName()));
    }

    /**
     * Sets the loading flag and redraws before the request; loadLocal's onResponse clears the
     * flag.
     */
    private void loadData() {

        model.setLoading(true);
        refreshViews();

        loadLocal();
    }

    /**
     * The estimate is full price times hours, shown as "<date> - <estimate>". Example: a full
     * price of 20.0 and 3 hours give 60.0, formatted with the local's currency and symbol, and 3
     * is also passed to the string as the hour count.
     */
    private void refreshPriceEstimationMessageView() {

        int hours = model.getTourDurationHours();
        PriceInfo priceInfo = model.getLocal().getPriceInfo();
        double price = priceInfo.getFullPrice() * hours;
        String priceFormatted = Utils.getPriceWithCurrencySymbol(
                new PriceInfo(price, priceInfo.getCurrency(), priceInfo.getSymbol()));

        String datePart = DateFormatUtils.formatDateDash(model.getDate());

        String priceEstimation = String.format(getString(R.string.booking_price_estimation_message_part2),
                priceFormatted, hours);

        SpannableStringBuilder text = new SpannableStringBuilder(datePart + " - " + priceEstimation);

        // Offset datePart.length() + 3 skips the date and the three-character " - " separator, so
        // both spans cover only the estimate. A 10-character date starts them at index 13.
        text.setSpan(new StyleSpan(Typeface.BOLD), datePart.length() + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(MainApplication.resources.getColor(R.color.colorPrimary)), datePart.length() + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceEstimationMessageView.setText(text);
    }

    /**
     * Fetches the local by the model's id. A null body is passed to onFailure with an
     * IllegalArgumentException that names the local and user ids, so an empty answer and a network
     * failure both log and show the same toast.
     */
    private void loadLocal() {

        final Callback<Local> cb = new Callback<Local>() {
            @Override
            public void onResponse(Call<Local> call, Response<Local> response) {
                model.setLoading(false);
                Local local = response.body();

                if (local != null) {
                    // The new Local replaces the model's copy, and the full redraw refreshes the
                    // title, avatar, price and header from it.
                    model.setLocal(local);
                    refreshViews();
                } else {
                    String appErrorMessage = String.format(Locale.getDefault(),
                            "Failed loading local: %d, for userId: %d", model.getLocalId(), userSession.getUserId());
                    // Fail due to app logic error
                    onFailure(call, new IllegalArgumentException(appErrorMessage));
                }
            }

            @Override
            public void onFailure(Call<Local> call, Throwable t) {
                Timber.e(t, "Failed to load local's information.");
                Toast.makeText(BookingActivity.this, "Failed to load local's information.", Toast.LENGTH_SHORT).show();
            }
        };

        // Load data
        MainApplication.galreRiaApiV2.getLocalCall(model.getLocalId()).enqueue(cb);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serialized with the same MainApplication.gson that onCreate uses to read it back under
        // KEY_LOCAL.
        outState.putString(KEY_LOCAL, MainApplication.gson.toJson(model.getLocal()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both the send action and the confirmation button lead to createBooking.
            case R.id.action_send:
                // The confirmation button is disabled while saving; the menu action is not.
                if (!model.isSaving()) {
                    createBooking();
                }
                return true;
            case android.R.id.home:
                // The Up arrow behaves exactly like the system back button.
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Order of steps: check the message, keep a template, set saving and redraw, then send. The
     * params carry the local's full price as it is, not multiplied, next to the chosen hours.
     */
    @SuppressWarnings("ConstantConditions")
    protected void createBooking() {
        PriceInfo priceInfo = model.getLocal().getPriceInfo();
        String message = messageInputView.getText().toString();

        // Example: a 29-character message shows a toast, reopens the keyboard and sends nothing;
        // the saving flag stays unset.
        if (TextUtils.isEmpty(message) || message.length() < MESSAGE_MIN_LENGTH) {
            Toast.makeText(BookingActivity.this, "Message is too short", Toast.LENGTH_LONG).show();
            Utils.openKeyboardFor(messageInputView);
            return;
        }

        // changed message becomes a template with local's name replaced by {%name}
        if (model.isMessageChanged()) {
            // Every occurrence of the name is replaced. With a local named Sam, "Hi Sam, see you"
            // becomes "Hi {%name}, see you". If the name does not occur, the template has no
            // placeholder and refreshViews will not use it.
            customGreetingTemplate = message.replace(model.getLocal().getName(), NAME_PLACEHOLDER);
        }

        // Set before the redraw so the progress bar shows and the button is disabled;
        // onOptionsItemSelected checks the same flag.
        model.setSaving(true);

        // show loading progress bar
        refreshViews();

        // build params
        CreateBookingParams params = CreateBookingParams.builder()
                .currency(priceInfo.getCurrency())
                .price(priceInfo.getFullPrice())
                .date(model.getDate())
                .hours(model.getTourDurationHours())
                .meetingTime(model.getMeetingTime())
                .message(message)
                .numberOfPeople(model.getNumberOfPeople())
                .build();

        final Callback<CreateBookingResponse> cb = new Callback<CreateBookingResponse>() {
            @Override
            public void onResponse(Call<CreateBookingResponse> call, Response<CreateBookingResponse> response) {

                // hide loading progress bar
                model.setSaving(false);
                refreshViews();

                // A 400 response is treated as a booking that already exists: it shows a toast and
                // closes the screen without opening the conversation.
                if (response.code() == ConfigurationConstants.HTTP_BAD_REQUEST) {
                    Timber.e("Error while booking this guide. Have you already booked this local?");
                    Toast.makeText(BookingActivity.this, "Error while booking this guide. Have you already booked this local?", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    CreateBookingResponse bookingResponse = response.body();
                    // Retrofit returns a null body for non-2xx responses, so every error code
                    // other than 400 also ends in onFailure here.
                    if (bookingResponse == null) {
                        onFailure(call, new IllegalStateException("Empty booking response"));
                        return;
                    }
                    MainApplication.analytics.contactLocal();
                    // The conversation opens for the local id returned by the server, not the
                    // model's id.
                    openConversation(bookingResponse.getBooking().getLocalId());
                }
            }

            // Any failure clears the saving flag, shows a toast and closes the screen.
            @Override
            public void onFailure(Call<CreateBookingResponse> call, Throwable t) {
                // hide loading progress bar
                model.setSaving(false);
                refreshViews();

                Timber.e(t, "Failed to book this local.");
                Toast.makeText(BookingActivity.this, "Failed to book this local.", Toast.LENGTH_SHORT).show();
                finish();
            }
        };


        // create booking
        MainApplication.galreRiaApiV2.createBooking(
                userSession.getUserId(), model.getLocalId(), params).enqueue(cb);

    }

    /**
     * finish removes the booking form, so going back from the conversation does not return to it.
     */
    protected void openConversation(long localId) {
        ConversationActivity.startConversationActivity(this, localId);
        finish();
    }

    @OnClick(R.id.booking_confirmation_button)
    public void onSaveClicked(View view) {
        createBooking();
    }

    @OnClick(R.id.booking_tour_duration)
    public void onTourDurationClicked(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.booking_choose_tour_duration);
        // The tapped position indexes BookingUtils.getHours(), so the labels and hours arrays must
        // be in the same order and have the same length.
        builder.setItems(BookingUtils.getHoursLabels(),
                (dialog, which) -> onTourDurationSelected(BookingUtils.getHours()[which]));
        builder.create().show();
    }

    private void onTourDurationSelected(int hours) {
        model.setTourDurationHours(hours);
        refreshViews();
    }

    /**
     * Runs on every text change, including the setText in refreshViews.
     */
    @OnTextChanged(R.id.booking_message_input_field)
    public void onBookingMessageInputTextChanged(CharSequence text) {
        // Set model message changed to true
        model.setMessageChanged(true);
    }


    @OnClick(R.id.booking_preferred_time)
    public void onPreferredMeetingTimeClicked(View view) {
        // show option dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.booking_choose_preferred_meeting_time_title);
        // The position indexes MeetingTime.values(), so getLabels must list its labels in enum
        // order.
        builder.setItems(MeetingTime.getLabels(getResources()),
                (dialog, which) -> onPreferredMeetingTimeSelected(MeetingTime.values()[which]));
        builder.create().show();
    }

    private void onPreferredMeetingTimeSelected(MeetingTime meetingTime) {
        model.setMeetingTime(meetingTime);
        refreshViews();
    }

    @OnClick(R.id.booking_date)
    public void onDateClicked(View view) {

        Date initDate = model.getDate();
        Calendar c = Calendar.getInstance();
        c.setTime(initDate);


        DatePickerDialog.OnDateSetListener dateSetListener =
                (datePicker, year, month, dayOfMonth) -> onDateSelected(datePicker, year, month, dayOfMonth);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                dateSetListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        // The minimum is one second before now, so today stays selectable and earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.setTitle(R.string.booking_choose_date_title);
        datePickerDialog.show();
    }

    /**
     * DatePickerDialog reports the month zero-based, and it is passed to DateFormatUtils.getDate
     * unchanged.
     */
    private void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
        Date date = DateFormatUtils.getDate(year, month, dayOfMonth);
        model.setDate(date);
        refreshViews();
    }

    @OnClick(R.id.booking_number_of_people)
    public void onNumberOfPeopleClicked(View view) {
        // show option dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog);
        builder.setTitle(R.string.booking_number_of_people_dialog_title);
        // The position indexes NumberOfPeople.values(), so the labels must follow enum order.
        builder.setItems(NumberOfPeople.getLabels(getResources()),
                (dialog, which) -> onNumberOfPeopleSelected(NumberOfPeople.values()[which]));
        builder.create().show();
    }

    private void onNumberOfPeopleSelected(NumberOfPeople numberOfPeople) {
        model.setNumberOfPeople(numberOfPeople);
        refreshViews();
    }

}
