/*
 * Tests the trip jobs end to end against the test backend: listing and deleting my trips, creating
 * a trip, the trips a local is offered, and sending an offer. Each test sets up its data through
 * the V2 API while logged in as the account that owns it, switching accounts with restartLoggedIn.
 * Then it builds the screen under test as whoever logged in last, because that account is the one
 * the screen acts for. Helpers shared by the tests turn day offsets into backend or displayed
 * dates, feed a city back as the search screen would, pick dates and list items in dialogs, and
 * find list rows by their text. Dialog button clicks go through tap, which idles the main looper
 * so their handlers have run before the next assertion.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.newUser;
import static com.galreria.AppTestSupport.restartLoggedIn;
import static com.galreria.AppTestSupport.server;
import static com.galreria.AppTestSupport.value;
import static com.galreria.AppTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.activity.CitySearchActivity;
import com.galreria.activity.CreateTripActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.MainActivity;
import com.galreria.activity.TripOffersActivity;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.entity.Booking;
import com.galreria.api.entity.CreateTripOfferParams;
import com.galreria.api.entity.CreateTripParams;
import com.galreria.api.entity.MeetingTime;
import com.galreria.api.entity.NumberOfPeople;
import com.galreria.api.entity.PostHomeLocationParams;
import com.galreria.api.entity.PreferredSex;
import com.galreria.api.entity.Trip;
import com.galreria.api.entity.TripOffer;
import com.galreria.mvp.activity.TripSendOfferActivity;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.autocomplete.AutocompletePlace;
import com.galreria.util.autocomplete.AutocompletePlaceDetails;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs E1–E4: my trips, create a trip, the trip offers a local sees, sending an offer. */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {
    /**
     * One day in milliseconds. An int offset times this long is computed as a long, so an offset
     * of 5 adds 432,000,000 ms to the current time.
     */
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void startBackend() {
        // Starts the backend once for the class; every test below calls the API through it.
        server();
    }

    @Before
    public void tallScreen() {
        // Every row of the short lists below is laid out at once.
        RuntimeEnvironment.setQualifiers("+h2000dp");
    }

    // ---- E1 my trips ----

    @Test
    public void myTripsShowsCurrentThenPastTripsAndAnOfferAvatarOpensTheLocal() {
        // Logging in as the existing local first records that account's id. The new traveller then
        // logs in to create its own trips, since createTrip is called with the traveller's id.
        long oliver = restartLoggedIn("oliver@example.com");
        String email = newUser("Trip Tina");
        long me = restartLoggedIn(email);
        // The trips span days 0–1 and 10–11. After the server clock is moved five days ahead, the
        // first has ended and the second has not, which puts one trip in each section.
        Trip past = trip(me, "london-gb", 0, 1);
        Trip current = trip(me, "london-gb", 10, 11);
        restartLoggedIn("oliver@example.com");
        // The offer is made while logged in as the local, and only for the later trip. So that row
        // shows one avatar and the ended trip shows none.
        value(api().createTripOffer(oliver, me, offerParams(current)));
        restartLoggedIn(email);
        server().advanceClock(Duration.ofDays(5));
        // The finally block moves the server clock back by the same five days even when an
        // assertion fails, so later tests see the real day.
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_trips);
            RecyclerView list = activity.findViewById(R.id.trips_recycler_view);
            await("both sections", () -> visibleText(list).contains("Past trips"));

            List<String> texts = visibleText(list);
            // The order is: current header, current trip, past header, past trip. That order is
            // why child 1 below is the current trip and child 3 is the ended one.
            assertEquals("Current trips", texts.get(0));
            assertTrue(texts.indexOf(current.getDateRange()) < texts.indexOf("Past trips"));
            assertTrue(texts.indexOf("Past trips") < texts.indexOf(past.getDateRange()));
            assertTrue(texts.contains("London, United Kingdom"));
            assertTrue(texts.contains("Number of people: 2 people"));
            assertFalse(list.getChildAt(3).findViewById(R.id.trip_received_offers_container).isShown());

            ViewGroup avatars = list.getChildAt(1).findViewById(R.id.trip_received_offers);
            assertEquals(1, avatars.getChildCount());
            // Clearing the queue of started activities makes sure the intent read next comes from
            // the avatar click.
            shadowOf(activity).clearNextStartedActivities();
            avatars.getChildAt(0).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LocalActivity.class.getName(), next.getComponent().getClassName());
            // The extras, read back through ArgumentsProviderImpl, must carry the id of the local
            // who made the offer.
            assertEquals(Long.valueOf(oliver), new ArgumentsProviderImpl(next.getExtras()).getLocalId());
        } finally {
            server().advanceClock(Duration.ofDays(-5));
        }
    }

    @Test
    public void deletingAsksFirstAndTheLastDeletedTripLeavesTheEmptyViewWithCreate() {
        long me = restartLoggedIn(newUser("Trip Dora"));
        trip(me, "lisbon-pt", 1, 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_trips);
        RecyclerView list = activity.findViewById(R.id.trips_recycler_view);
        await("the trip", () -> visibleText(list).contains("Current trips"));

        list.getChildAt(1).findViewById(R.id.trip_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Delete this trip?"));
        // At this point the dialog is showing but not yet confirmed, and the trip must still exist
        // on the server.
        assertEquals(1, value(api().myTrips(me)).size());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Deleting the only trip empties the list, so the empty view appears, and its create
        // button leads to CreateTripActivity.
        await("the empty view", () -> activity.findViewById(R.id.trips_empty_message).isShown());
        assertTrue(value(api().myTrips(me)).isEmpty());
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.trips_create_trip_button).performClick();
        assertEquals(CreateTripActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- E2 create a trip ----

    @Test
    public void createsATripToTheCityPickedInTheSearch() {
        long me = restartLoggedIn(newUser("Trip Carl"));
        // tripForm already set the city and one preferred kind of local, so only the number of
        // people is left to choose.
        CreateTripActivity activity = tripForm("madrid-es");
        activity.findViewById(R.id.create_trip_number_of_people).performClick();
        // The list item is chosen by the enum ordinal, which relies on the dialog listing
        // NumberOfPeople in declaration order.
        chooseItem(NumberOfPeople.three_people.ordinal());
        activity.findViewById(R.id.create_trip_submit_button).performClick();

        await("the success dialog", () -> visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Trip created"));
        Trip trip = value(api().myTrips(me)).get(0);
        assertEquals("madrid-es", trip.getLocation().getPlaceId());
        // No dates were picked, so the trip runs from today to tomorrow. The two dates are joined
        // into one string so that a mismatch in either shows in the failure.
        assertEquals(day(0) + "-" + day(1), trip.getDate() + "-" + trip.getDateTo());
        assertEquals(NumberOfPeople.three_people, trip.getNumberOfPeople());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the success dialog finishes the activity, but only once the main looper has
        // run the dismiss handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tripDatesStartFromTodayAndTheEndStaysAfterTheStart() {
        CreateTripActivity activity = Robolectric.buildActivity(CreateTripActivity.class).setup().get();
        activity.findViewById(R.id.create_trip_date_from).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The start picker's minimum is the current time, so it is checked within one minute
        // instead of exactly.
        assertTrue(Math.abs(from.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60_000);
        pick(from, 5);
        // Picking day 5 as the start moves the end to day 6 without the end picker being touched.
        assertTrue(visibleText(activity.findViewById(R.id.create_trip_date_to)).contains(shown(6)));

        activity.findViewById(R.id.create_trip_date_to).performClick();
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The end picker's minimum is the chosen start. Dividing by DAY and rounding ignores the
        // time of day, so it must come to 5.
        assertEquals(5, Math.round((to.getDatePicker().getMinDate() - System.currentTimeMillis()) / (double) DAY));
        pick(to, 2);
        // Day 2 lies before the start on day 5, and the end still shows day 6 afterwards.
        assertTrue(visibleText(activity.findViewById(R.id.create_trip_date_to)).contains(shown(6)));
    }

    @Test
    public void aFormWithoutPlaceOrPreferredLocalsOrWithAnotherPlaceTypeIsRefused() {
        CreateTripActivity activity = Robolectric.buildActivity(CreateTripActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.create_trip_submit_button).performClick();
        // An empty form is refused on submit.
        await("the form error", () -> visibleText(root).contains("Please fill in all fields."));

        // Gson parses this single-quoted, unquoted-key JSON because fromJson reads leniently. A
        // place whose only type is route is rejected, and the location row falls back to its
        // prompt.
        activity.onPlaceSelected(place("{placeId:'main-street', formattedAddress:'Main Street', types:['route']}"));
        await("the place error", () -> visibleText(root).contains("Inadmissible location selected. Please specify destination."));
        assertTrue(visibleText(activity.findViewById(R.id.create_trip_location)).contains("Choose a city"));

        activity.onPlaceSelected(place("{placeId:'oslo-no', formattedAddress:'Oslo, Norway', types:['locality', 'political']}"));
        assertTrue(visibleText(activity.findViewById(R.id.create_trip_location)).contains("Oslo, Norway"));
        // A locality is accepted, but no preferred locals have been chosen, so submitting is still
        // refused.
        activity.findViewById(R.id.create_trip_submit_button).performClick();
        await("the form error again", () -> visibleText(root).contains("Please fill in all fields."));

        // A place the details route does not know counts as a cancelled search.
        searchCity(activity, "atlantis-xx");
        // Once the unknown place has been skipped, a known city still replaces the one shown.
        searchCity(activity, "madrid-es");
        await("the next place", () -> visibleText(activity.findViewById(R.id.create_trip_location)).contains("Madrid, Spain"));
    }

    @Test
    public void aTripToTheHomeCityOrASecondTripThereShowsItsError() throws IOException {
        long me = restartLoggedIn(newUser("Trip Hana"));
        // The home city is set through the V1 API and executed synchronously, so it is in place
        // before the form submits a trip to the same city.
        MainApplication.galreRiaApiV1.postHomeLocation(me, new PostHomeLocationParams("vienna-at")).execute();
        CreateTripActivity home = tripForm("vienna-at");
        home.findViewById(R.id.create_trip_submit_button).performClick();
        await("the home error", () -> visibleText(home.getWindow().getDecorView()).contains("You cannot create a trip to your home city."));

        // An existing trip to this city makes a second identical trip fail on submit.
        trip(me, "prague-cz", 0, 1);
        CreateTripActivity again = tripForm("prague-cz");
        again.findViewById(R.id.create_trip_submit_button).performClick();
        await("the exists error", () -> visibleText(again.getWindow().getDecorView()).contains("Such trip already exists"));
    }

    // ---- E3 trip offers ----

    @Test
    public void aLocalSeesTripsToTheirCityAndOpensTheOfferFormForAnUnsentOne() {
        long rita = restartLoggedIn(newUser("Rita Roamer"));
        Trip open = trip(rita, "rome-it", 1, 3);
        long sam = restartLoggedIn(newUser("Sam Sentto"));
        Trip sent = trip(sam, "rome-it", 1, 3);
        // The list is loaded for whoever logged in last, so this local's view is what is tested.
        // The local has sent an offer for only one of the two trips to the same city.
        long marco = restartLoggedIn("marco@example.com");
        value(api().createTripOffer(marco, sam, offerParams(sent)));

        TripOffersActivity activity = Robolectric.buildActivity(TripOffersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.trip_offers_recycler_view);
        await("both trips", () -> visibleText(list).contains("Sam Sentto") && visibleText(list).contains("Rita Roamer"));
        // The row with the sent offer shows its status in place of the send button.
        List<String> sentRow = visibleText(row(list, "Sam Sentto"));
        assertTrue(sentRow.contains("Offer sent"));
        assertFalse(sentRow.contains("Send offer"));
        assertTrue(visibleText(row(list, "Rita Roamer")).contains(open.getDateRange()));

        shadowOf(activity).clearNextStartedActivities();
        row(list, "Rita Roamer").findViewById(R.id.trip_offer_send_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripSendOfferActivity.class.getName(), next.getComponent().getClassName());
        // The send button passes the trip offer to TripSendOfferActivity through the extras, and
        // its id is the trip's id. offerFor relies on the same match.
        assertEquals(open.getId(), new ArgumentsProviderImpl(next.getExtras()).getTripOffer().getId());
    }

    @Test
    public void aLocalWithoutFilledSettingsIsSentToTheProfileTab() throws IOException {
        long una = restartLoggedIn(newUser("Una Unready"));
        trip(una, "florence-it", 1, 2);
        long local = restartLoggedIn(newUser("Fresh Florence"));
        // The home city is set for this fresh local, but no other settings are filled in.
        MainApplication.galreRiaApiV1.postHomeLocation(local, new PostHomeLocationParams("florence-it")).execute();

        TripOffersActivity activity = Robolectric.buildActivity(TripOffersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.trip_offers_recycler_view);
        await("the trip", () -> visibleText(list).contains("Una Unready"));
        shadowOf(activity).clearNextStartedActivities();
        row(list, "Una Unready").findViewById(R.id.trip_offer_send_button).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains("Complete your profile"));
        // Before the button is clicked the dialog alone has started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After confirmation MainActivity is started with the tab argument carried in its extras.
        assertEquals(3, new ArgumentsProviderImpl(next.getExtras()).getTab());
    }

    // ---- E4 send an offer ----

    @Test
    public void aLocalSendsAnOfferWithTheServersTextAndTheChosenHoursAndTime() {
        long pia = restartLoggedIn(newUser("Pia Paris"));
        Trip trip = trip(pia, "paris-fr", 2, 5);
        long camille = restartLoggedIn("camille@example.com");
        // offerFor looks the trip up in the list this local is offered, so the form receives the
        // same TripOffer the list screen would pass.
        TripSendOfferActivity activity = sendOfferScreen(offerFor(camille, trip));
        EditText message = activity.findViewById(R.id.trip_offer_send_message_input);
        // The message box starts with text from the server that greets the traveller by name.
        assertTrue(message.getText().toString().startsWith("Hi Pia Paris, I'm Camille Martin"));

        activity.findViewById(R.id.trip_offer_send_tour_duration_picker).performClick();
        // The duration dialog's third item, position 2, is the one the label below shows as 4
        // hours.
        chooseItem(2);
        activity.findViewById(R.id.trip_offer_send_preferred_time_picker).performClick();
        chooseItem(MeetingTime.evening.ordinal());
        assertTrue(visibleText(activity.findViewById(R.id.trip_offer_send_tour_duration_picker)).contains("4 hours"));
        assertEquals("Your earnings from Pia Paris: €120 for 4 hours",
                visibleText(activity.findViewById(R.id.trip_offer_send_profit_label)).get(0));
        activity.findViewById(R.id.trip_offer_send_submit_button).performClick();

        await("the success toast", () -> "Offer sent".equals(ShadowToast.getTextOfLatestToast()));
        // On success the screen shows a toast and finishes. The booking stored in the conversation
        // keeps the trip's start date, because no date was picked.
        assertTrue(activity.isFinishing());
        Booking booking = value(api().getConversation(camille, pia)).getConversation().getBooking();
        assertEquals(trip.getDate(), booking.getDate());
        assertEquals(Integer.valueOf(4), booking.getHours());
        assertEquals(MeetingTime.evening, booking.getMeetingTime());
        // Fetching the offer again shows that the server now marks it as sent.
        assertTrue(offerFor(camille, trip).isOfferSent());
    }

    @Test
    public void theOfferDateKeepsToTheTripAndAShortMessageDisablesSubmit() {
        long ron = restartLoggedIn(newUser("Ron Ranger"));
        Trip trip = trip(ron, "paris-fr", 3, 6);
        long camille = restartLoggedIn("camille@example.com");
        TripSendOfferActivity activity = sendOfferScreen(offerFor(camille, trip));

        activity.findViewById(R.id.trip_offer_send_date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The offer date picker is bounded by the trip. Both bounds are the backend date strings
        // parsed to milliseconds, here days 3 and 6.
        assertEquals(DateFormatUtils.getDateBackend(trip.getDate()).getTime(), picker.getDatePicker().getMinDate());
        assertEquals(DateFormatUtils.getDateBackend(trip.getDateTo()).getTime(), picker.getDatePicker().getMaxDate());
        // Day 4 lies inside the trip, so it is accepted and shown.
        pick(picker, 4);
        assertTrue(visibleText(activity.findViewById(R.id.trip_offer_send_date_picker)).contains(shown(4)));

        EditText message = activity.findViewById(R.id.trip_offer_send_message_input);
        View submit = activity.findViewById(R.id.trip_offer_send_submit_button);
        TextInputLayout layout = activity.findViewById(R.id.trip_offer_send_message_input_layout);
        // The text "Nineteen characters" has 19 characters and disables submit with an error.
        // "Twenty characters ok" has 20 and enables it, so 20 is the shortest message accepted.
        message.setText("Nineteen characters");
        assertFalse(submit.isEnabled());
        assertEquals("Please write a message.", String.valueOf(layout.getError()));
        message.setText("Twenty characters ok");
        assertTrue(submit.isEnabled());
        assertNull(layout.getError());
    }

    @Test
    public void anActiveBookingAnInactiveLocalAndAnotherCityEachShowTheirMessage() throws IOException {
        long eve = restartLoggedIn(newUser("Eve Errant"));
        Trip first = trip(eve, "paris-fr", 1, 2);
        Trip second = trip(eve, "paris-fr", 4, 5);
        long camille = restartLoggedIn("camille@example.com");
        // An offer already sent for the first trip leaves an active booking. An offer on the
        // second trip to the same traveller is then refused with a dialog.
        value(api().createTripOffer(camille, eve, offerParams(first)));
        TripOffer offer = offerFor(camille, second);

        TripSendOfferActivity busy = sendOfferScreen(offer);
        busy.findViewById(R.id.trip_offer_send_submit_button).performClick();
        await("the booking dialog", () -> visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("You already have an active booking with Eve Errant."));
        shadowOf(busy).clearNextStartedActivities();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(busy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The dialog's positive button opens MainActivity with a tab argument of 1.
        assertEquals(1, new ArgumentsProviderImpl(next.getExtras()).getTab());

        restartLoggedIn("marco@example.com");
        // The same offer object is reused with a different local logged in, and each refusal comes
        // from that local's state.
        TripSendOfferActivity away = sendOfferScreen(offer);
        away.findViewById(R.id.trip_offer_send_submit_button).performClick();
        await("the city error", () -> visibleText(away.getWindow().getDecorView())
                .contains("You can only send offers to travellers visiting your city."));

        long ian = restartLoggedIn(newUser("Ian Idle"));
        // This new account lives in the trip's city but has not activated its local profile.
        MainApplication.galreRiaApiV1.postHomeLocation(ian, new PostHomeLocationParams("paris-fr")).execute();
        TripSendOfferActivity idle = sendOfferScreen(offer);
        idle.findViewById(R.id.trip_offer_send_submit_button).performClick();
        await("the inactive error", () -> visibleText(idle.getWindow().getDecorView())
                .contains("Activate your local profile to send offers."));
    }

    // ---- helpers ----

    private static GalreRiaApiV2 api() {
        return MainApplication.galreRiaApiV2;
    }

    /** The backend form of the day so many days from today. */
    private static String day(int fromToday) {
        // The day count is multiplied by DAY as a long and then formatted in the backend's date
        // form, as used in create requests.
        return DateFormatUtils.formatBackend(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    /** The displayed form of the day so many days from today. */
    private static String shown(int fromToday) {
        // Uses the same offset arithmetic as day, but in the form the screens display.
        return DateFormatUtils.formatDate(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    private static Trip trip(long me, String placeId, int from, int to) {
        // Every trip from this helper is for two people who prefer female locals, so only the city
        // and dates vary between tests.
        return value(api().createTrip(me, CreateTripParams.builder().date(day(from)).dateTo(day(to)).placeId(placeId)
                .numberOfPeople(NumberOfPeople.two_people).preferredSexList(Collections.singletonList(PreferredSex.FEMALE)).build()));
    }

    private static CreateTripOfferParams offerParams(Trip trip) {
        // Every offer from this helper is for 2 hours at a flexible time on the trip's first day,
        // with a fixed message.
        return new CreateTripOfferParams(trip.getDate(), 2, MeetingTime.flexible, "Happy to show you around my city", trip.getId());
    }

    private static TripOffer offerFor(long local, Trip trip) {
        // Lists the trips offered to the given local and matches on id. get() throws if the trip
        // is not in that local's list.
        return value(api().tripOffers(local)).getTrips().stream().filter(o -> o.getId().equals(trip.getId())).findFirst().get();
    }

    private static AutocompletePlaceDetails place(String json) {
        return new Gson().fromJson(json, AutocompletePlaceDetails.class);
    }

    /** The form with the city handed back as CitySearchActivity does and one preferred kind of local. */
    private static CreateTripActivity tripForm(String placeId) {
        // The city comes back through the search result, as in the app, rather than through
        // onPlaceSelected.
        CreateTripActivity activity = Robolectric.buildActivity(CreateTripActivity.class).setup().get();
        searchCity(activity, placeId);
        // Waiting until the prompt has gone means the chosen place has been resolved and shown.
        await("the place", () -> !visibleText(activity.findViewById(R.id.create_trip_location)).contains("Choose a city"));

        activity.findViewById(R.id.create_trip_preferred_locals).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item is chosen by ordinal, which relies on the dialog listing PreferredSex in
        // declaration order. Only the positive button applies the choice.
        dialog.getListView().performItemClick(null, PreferredSex.FEMALE.ordinal(), 0);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(visibleText(activity.findViewById(R.id.create_trip_preferred_locals)).contains("Female"));
        return activity;
    }

    private static void searchCity(CreateTripActivity activity, String placeId) {
        activity.findViewById(R.id.create_trip_location).performClick();
        // Clicking the location row must start CitySearchActivity, and its intent is popped so the
        // result can be delivered against it.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CitySearchActivity.class.getName(), search.getComponent().getClassName());
        // The place id is written as both strings and the parcel is rewound to position 0, so
        // AutocompletePlace's CREATOR reads them back from the start in order.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(placeId);
        parcel.writeString(placeId);
        parcel.setDataPosition(0);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("place", AutocompletePlace.CREATOR.createFromParcel(parcel)));
    }

    private static void pick(DatePickerDialog dialog, int fromToday) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + fromToday * DAY);
        // Calendar.MONTH is zero-based, as updateDate expects. After the date is set, the dialog
        // is confirmed through tap.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A click on a dialog button is handed on through the main looper. */
    private static void tap(View button) {
        button.performClick();
        // Idling the main looper runs what the click posted, so the dialog's effect can be seen
        // when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseItem(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position is passed as both the position and the id of the clicked item.
        dialog.getListView().performItemClick(null, position, position);
    }

    private static View row(RecyclerView list, String text) {
        // Only rows that are laid out are children. The tall screen set before each test lays out
        // every row of these short lists.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Failing with the text searched for makes a missing row readable in the test report.
        throw new AssertionError("no row with " + text);
    }

    private static TripSendOfferActivity sendOfferScreen(TripOffer offer) {
        ArgumentsProviderImpl args = new ArgumentsProviderImpl();
        args.putTripOffer(offer);
        // The bundle is built by ArgumentsProviderImpl, the same class the tests use to read
        // extras back, so the keys match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripSendOfferActivity.class).putExtras(args.getBundle());
        TripSendOfferActivity activity = Robolectric.buildActivity(TripSendOfferActivity.class, intent).setup().get();
        // The submit button is shown only once the form has loaded, so callers get an activity
        // ready to use.
        await("the offer form", () -> activity.findViewById(R.id.trip_offer_send_submit_button).isShown());
        return activity;
    }
}
