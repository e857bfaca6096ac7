/*
 * Robolectric tests that drive the locals tab of MainActivity, the city search, the filters screen
 * and a local's profile against the backend from AppTestSupport.server(), then check what the
 * screens show and which activities they start. Each test builds its screens with Robolectric and
 * acts through clicks and text. A screen's result is handed back to MainActivity with
 * receiveResult, as the platform would, and the test awaits the list until it settles.
 * LocalsFilter.getInstance() holds the search for the whole process, so forgetTheSearch resets it
 * after every test. The capeTownSeeded flag makes sure the thirty Cape Town locals are seeded only
 * once per run.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.server;
import static com.galreria.AppTestSupport.click;
import static com.galreria.AppTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galreria.activity.CitySearchActivity;
import com.galreria.activity.CreateTripActivity;
import com.galreria.activity.FilterActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.LoginActivity;
import com.galreria.activity.MainActivity;
import com.galreria.adapter.LocalsAdapter;
import com.galreria.api.entity.CurrencyBody;
import com.galreria.api.entity.Local;
import com.galreria.mvp.model.FiltersData;
import com.galreria.util.LanguageUtils;
import com.galreria.util.LocalsFilter;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.github.guilhe.views.SeekBarRangedView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs C1 (browsing locals: paging, refresh, trips banner, count, empty city), C2 (the
 * city search), C3 (the filters, saved or not) and C4 (a local's profile and sharing it).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalsJobsTest {
    /** Thirty locals live in Cape Town, and no other test's locals; Singapore has none. */
    private static boolean capeTownSeeded;

    /**
     * Runs once before any test, so the backend is up before the first activity is built and loads
     * from it.
     */
    @BeforeClass
    public static void startBackend() {
        // Called only for its side effect of starting the backend; the returned value is not
        // needed here.
        server();
    }

    @Before
    public void touchMode() {
        // A phone is used by touch: views take no focus on their own (a focused card would pull
        // the list back to itself at each layout).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void forgetTheSearch() {
        // The app keeps one search filter for the process: leave it as a fresh start has it.
        LocalsFilter filter = LocalsFilter.getInstance();
        // Passing null for all four city arguments clears the place id and its coordinates; the
        // search test relies on getPx1() returning null after a cancelled city search.
        filter.setCity(null, null, null, null);
        filter.setGender(null);
        filter.setLanguages(null);
        filter.setActivities(null);
        filter.setPriceFrom(null);
        filter.setPriceTo(null);
    }

    /**
     * The static flag makes the thirty locals exist once per run. Seeding again would make 60 and
     * break the counts of 24 and 30 in the paging test. It is synchronized so two callers cannot
     * both see the flag unset.
     */
    private static synchronized void seedCapeTown() {
        if (!capeTownSeeded) {
            for (int i = 1; i <= 30; i++) {
                // System.nanoTime() makes each email distinct from any seeded earlier on the same
                // backend. The price 20, gender and lists are the same for all thirty locals.
                server().seedLocal("Cape Local " + i, "cape" + i + "-" + System.nanoTime() + "@example.com", "cape-town-za",
                    20, "male", List.of("english"), List.of("food"));
            }
            capeTownSeeded = true;
        }
    }

    /**
     * Returns the adapter's entries whose id is above zero. The adapter's list can also hold
     * entries with an id of zero or less, so the sizes 24 and 30 used in the tests count only
     * locals.
     */
    private static List<Local> locals(MainActivity main) {
        List<Local> locals = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.tab_locals_list_view);
        for (Local local : ((LocalsAdapter) list.getAdapter()).getLocals()) {
            if (local.getId() > 0) {
                locals.add(local);
            }
        }
        return locals;
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Local local : locals(main)) {
            names.add(local.getName());
        }
        return names;
    }

    private static MainActivity mainWithLocals() {
        // setup() runs create, start, resume and visible, so the locals tab starts its first load
        // right away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A seeded local that is not in Cape Town marks the unfiltered first load as arrived.
        await("the locals", () -> names(main).contains("Anna Schmidt"));
        return main;
    }

    private static String searchBoxText(MainActivity main) {
        return ((EditText) main.findViewById(R.id.tab_locals_searchBox)).getText().toString();
    }

    /** Taps the search box and returns the city search it opens. */
    private static Intent openCitySearch(MainActivity main, int tappedViewId) {
        // Clears the started activities recorded so far, so getNextStartedActivity returns the one
        // this tap started and not an earlier one.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(tappedViewId));
        Intent request = shadowOf(main).getNextStartedActivity();
        // The tap must start CitySearchActivity, or the assertion fails; callers reuse the
        // returned intent as the request code carrier for receiveResult.
        assertEquals(CitySearchActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /** Searches a city as a user does: the search box, typing, a tap on the place found. */
    private static void searchCity(MainActivity main, String typed, String place) {
        // The city search is built from the very intent MainActivity started, so the later
        // receiveResult matches the request it made.
        Intent request = openCitySearch(main, R.id.tab_locals_searchBox);
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, request).setup().get();
        ((EditText) search.findViewById(R.id.searchBox)).setText(typed);
        RecyclerView places = search.findViewById(R.id.list);
        // The places come from the backend, so the list fills asynchronously after the typed text.
        await("the places for " + typed, () -> visibleText(places).contains(place));
        // The index into visibleText is used as a child index. That holds only while each place
        // row yields exactly one visible text.
        click(places.getChildAt(visibleText(places).indexOf(place)));

        ShadowActivity shadowSearch = shadowOf(search);
        // A tap on a place finishes the search with a result; without it there is no result intent
        // to hand back.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request, shadowSearch.getResultCode(), shadowSearch.getResultIntent());
        SwipeRefreshLayout swipe = main.findViewById(R.id.tab_locals_swipe_refresh_layout);
        // The search is over only when the box shows the chosen place and the refresh spinner has
        // stopped, so callers read a finished list.
        await("the locals of " + place, () -> searchBoxText(main).equals(place) && !swipe.isRefreshing());
    }

    /**
     * Reads the private mListener field of SwipeRefreshLayout, which is the listener the tab
     * registered. Calling onRefresh on it runs the same reload a real pull would, without touch
     * events. It depends on that private field name in the androidx library.
     */
    private static void pullToRefresh(MainActivity main) throws ReflectiveOperationException {
        // The gesture ends in the listener the tab set; the test calls that listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipe = main.findViewById(R.id.tab_locals_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void scrollToTheEnd(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.tab_locals_list_view);
        // Scrolling to the top first and idling makes the later scroll to the last item a real
        // change of position. A list already at its end would not move, and would not ask for the
        // next page.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    // ---- C1 ----

    @Test
    public void pagesThroughACityShowsTheBannerAndRefreshesToTheFirstPage() throws Exception {
        // Cape Town then holds 30 locals. With a page of 24 they arrive as 24 on the first page
        // and 6 on the second.
        seedCapeTown();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        searchCity(main, "cape", "Cape Town, South Africa");
        RecyclerView list = main.findViewById(R.id.tab_locals_list_view);
        await("the first page", () -> locals(main).size() == 24 && !list.hasPendingAdapterUpdates());
        // The count shows the server's total, 30, even while only 24 locals are loaded.
        assertTrue(visibleText(main.findViewById(R.id.tab_locals_localsCount)).get(0).startsWith("30 locals"));

        // Adapter position 7 holds the trips banner, whose button must start CreateTripActivity.
        list.scrollToPosition(7);
        await("the banner", () -> list.findViewHolderForAdapterPosition(7) != null);
        shadowOf(main).clearNextStartedActivities();
        click(list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.trips_banner_button));
        assertEquals(CreateTripActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        scrollToTheEnd(main);
        await("the second page", () -> locals(main).size() == 30);
        // Thirty distinct names after the second page show that no page was appended twice.
        assertEquals(30, new HashSet<>(names(main)).size());

        // Refreshing from the top must reset the list to the first page of 24, not keep the 30
        // already loaded.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(main);
        await("the first page again", () -> locals(main).size() == 24);

        // The next page is asked for, and the screen is left (a card opened) before it comes.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // An explicit measure and layout make the scroll to the last item take effect now, so the
        // next-page request is made before the pause.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Pause and resume stand for leaving to a card and coming back while that page is still
        // loading. The second page must then still arrive exactly once, giving 30.
        controller.pause().resume();
        scrollToTheEnd(main);
        await("the second page again", () -> locals(main).size() == 30);
    }

    @Test
    public void aCityWithoutLocalsOffersTheCitySearch() {
        // Singapore has no seeded locals, so the city search must end in the empty message.
        MainActivity main = mainWithLocals();
        searchCity(main, "singap", "Singapore, Singapore");

        await("the empty message", () -> main.findViewById(R.id.tab_locals_no_guides_available_message).isShown());
        assertTrue(locals(main).isEmpty());
        // openCitySearch asserts that the empty message's button starts the city search too.
        openCitySearch(main, R.id.tab_locals_no_guides_available_button);
    }

    // ---- C2 ----

    @Test
    public void theCityFoundIsSearchedAndACancelledSearchClearsIt() {
        MainActivity main = mainWithLocals();
        // Picking Rome must replace the unfiltered list with Rome's locals and store the place id
        // and coordinates in LocalsFilter.
        searchCity(main, "rom", "Rome, Italy");
        assertTrue(names(main).contains("Marco Rossi"));
        assertFalse(names(main).contains("Anna Schmidt"));
        assertEquals("rome-it", LocalsFilter.getInstance().getPlaceId());
        assertEquals(42.15, LocalsFilter.getInstance().getPx1(), 0.001);

        Intent request = openCitySearch(main, R.id.tab_locals_searchBox);
        // A cancelled search carries no result intent. It must clear the city, so the box empties,
        // px1 becomes null and every city's locals come back.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);

        await("every city's locals", () -> names(main).contains("Anna Schmidt"));
        assertEquals("", searchBoxText(main));
        assertNull(LocalsFilter.getInstance().getPx1());
    }

    // ---- C3 ----

    private static FilterActivity openFilters(MainActivity main) {
        // Filters are only reachable when logged in; a logged-out tap starts LoginActivity
        // instead, as the next test shows.
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.tab_local_filters));
        Intent request = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FilterActivity.class, request).setup().get();
    }

    /** Applies the filters and hands their result to the main screen, as the platform does. */
    private static FiltersData apply(MainActivity main, FilterActivity filters) {
        // Apply must finish the filters screen with a result; it is passed back with the filters'
        // own starting intent as the request.
        click(filters.findViewById(R.id.applyTextView));
        assertTrue(filters.isFinishing());
        Intent result = shadowOf(filters).getResultIntent();
        shadowOf(main).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), result);
        // Returns the parsed FiltersData so tests can check the exact values sent to the main
        // screen.
        return FilterActivity.getFiltersDataFromIntent(result);
    }

    /**
     * Opens a multi-choice dialog by tapping its select area and ticks one item, using its index
     * as both position and id. It confirms with the positive button. The final idle lets the
     * dismissal and the label update run before the caller checks them.
     */
    private static void tick(int selectAreaId, FilterActivity filters, int item) {
        click(filters.findViewById(selectAreaId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoggedOutUserLogsInBeforeTheFilters() {
        // No restartLoggedIn here, so the session is logged out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.tab_local_filters));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliedFiltersReloadTheListAndSavedOnesComeBackWithTheUser() {
        // A fresh user is created so the saved filter cannot come from another test's user.
        String email = AppTestSupport.newUser("Filter Fiona");
        AppTestSupport.restartLoggedIn(email);
        MainActivity main = mainWithLocals();
        FilterActivity filters = openFilters(main);

        // The index is looked up in LanguageUtils.getLanguageCodes(), so the dialog item ticked is
        // the one for German whatever the list order.
        tick(R.id.filters_languages_select_area, filters, Arrays.asList(LanguageUtils.getLanguageCodes()).indexOf("german"));
        click(filters.findViewById(R.id.filters_gender_female));
        assertTrue(visibleText(filters.findViewById(R.id.filters_languages_select_area)).contains("German"));
        FiltersData applied = apply(main, filters);

        assertEquals(List.of("german"), applied.getLanguages());
        assertEquals(List.of("female"), applied.getGender());
        await("German-speaking women", () -> !names(main).contains("Jonas Weber") && names(main).contains("Lena Fischer"));
        assertTrue(names(main).contains("Anna Schmidt"));
        assertFalse(names(main).contains("Camille Martin"));

        // Saved for future use: a new start of the app loads the user with the filter.
        forgetTheSearch();
        AppTestSupport.restartLoggedIn(email);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout swipe = restarted.findViewById(R.id.tab_locals_swipe_refresh_layout);
        View progress = restarted.findViewById(R.id.tab_locals_progressBar);
        // Waiting for both the refresh spinner and the progress bar to go avoids checking names in
        // the middle of a load.
        await("the saved filter's locals", () -> names(restarted).contains("Lena Fischer") && !swipe.isRefreshing() && !progress.isShown());
        assertFalse(names(restarted).contains("Jonas Weber"));
        // Restarting must not load the saved filter's page twice into the list.
        assertEquals("each local once", new HashSet<>(names(restarted)).size(), names(restarted).size());
        assertEquals("german", LocalsFilter.getInstance().getLanguages());
    }

    @Test
    public void thePriceRangeIsInTheUsersCurrencyAndItsEndsMeanNoBound() {
        String email = AppTestSupport.newUser("Range Rita");
        // The user's currency is set to GBP through the API. A second restartLoggedIn then lets
        // the session load it, so the range is built in pounds.
        long userId = AppTestSupport.restartLoggedIn(email);
        MainApplication.galreRiaApiV2.settingsCurrency(userId, new CurrencyBody("GBP")).toBlocking().value();
        AppTestSupport.restartLoggedIn(email);
        MainActivity main = mainWithLocals();
        FilterActivity filters = openFilters(main);
        SeekBarRangedView range = filters.findViewById(R.id.rangeBar);

        // The range runs from free to 80 in the user's currency, and its end labels show "Free"
        // and "£80".
        assertEquals(80f, range.getMaxValue(), 0f);
        assertEquals("Free", ((TextView) filters.findViewById(R.id.minRangeValueTextView)).getText().toString());
        assertEquals("£80", ((TextView) filters.findViewById(R.id.maxRangeValueTextView)).getText().toString());
        range.setSelectedMinValue(20);
        range.setSelectedMaxValue(30);
        FiltersData applied = apply(main, filters);
        // The chosen minimum 20 comes through unchanged as the price floor.
        assertEquals(20d, applied.getPriceFrom(), 0d);
        // Full prices in pounds: Anna 24.7, Marco 21.8, Camille 29.7; Jonas 17.8, Oliver 34.6, Lena free.
        await("the locals in range", () -> names(main).containsAll(List.of("Anna Schmidt", "Marco Rossi", "Camille Martin"))
            && !names(main).contains("Jonas Weber"));
        assertFalse(names(main).contains("Oliver Brown"));
        assertFalse(names(main).contains("Lena Fischer"));

        // The range's ends, free and the currency's maximum, are no bound at all.
        filters = openFilters(main);
        range = filters.findViewById(R.id.rangeBar);
        assertEquals(20f, range.getSelectedMinValue(), 0f);
        // Moving both thumbs to the ends, 0 and 80, must clear both bounds: LocalsFilter then
        // holds null for both prices.
        range.setSelectedMinValue(0);
        range.setSelectedMaxValue(80);
        apply(main, filters);
        await("every price", () -> names(main).containsAll(List.of("Lena Fischer", "Oliver Brown", "Jonas Weber")));
        assertNull(LocalsFilter.getInstance().getPriceFrom());
        assertNull(LocalsFilter.getInstance().getPriceTo());
    }

    @Test
    public void unsavedFiltersStayUnsavedClosingKeepsThemAndClearEmptiesThem() {
        // This user never saves filters, so an applied filter must stay in the session only.
        long userId = AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Clear Clara"));
        MainActivity main = mainWithLocals();
        FilterActivity filters = openFilters(main);
        click(filters.findViewById(R.id.filters_gender_male));
        // Ticks the first activity in the list of activities.
        tick(R.id.filters_activities_select_area, filters, 0);
        click(filters.findViewById(R.id.filters_gender_selection));
        apply(main, filters);
        await("the male translators", () -> !names(main).contains("Anna Schmidt"));
        // Not saved for future use.
        assertTrue(MainApplication.galreRiaApiV2.getUser(userId).toBlocking().value().getPreferences().getFilter().getGender().isEmpty());

        filters = openFilters(main);
        // Closing cancels: the screen finishes with RESULT_CANCELED, and LocalsFilter keeps the
        // gender applied before.
        click(filters.findViewById(R.id.closeTextView));
        assertTrue(filters.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filters).getResultCode());
        shadowOf(main).receiveResult(filters.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("male", LocalsFilter.getInstance().getGender());

        filters = openFilters(main);
        // Clear resets the form, so the select area shows its placeholder again. Applying it sends
        // empty lists and null prices, which brings every local back.
        click(filters.findViewById(R.id.filters_clear_text_view));
        assertTrue(visibleText(filters.findViewById(R.id.filters_activities_select_area)).contains("Select activities"));
        FiltersData applied = apply(main, filters);

        assertTrue(applied.getGender().isEmpty() && applied.getActivities().isEmpty());
        assertNull(applied.getPriceFrom());
        assertNull(applied.getPriceTo());
        await("every local", () -> names(main).containsAll(List.of("Anna Schmidt", "Jonas Weber", "Lena Fischer")));
    }

    // ---- C4 ----

    private static LocalActivity openLocal(MainActivity main, String name) {
        // Finds the card for a name in two steps. It takes the name's index among the locals, then
        // the adapter position of that same Local object in the full list. The full list can hold
        // entries with an id of zero or less, so the two indexes can differ.
        RecyclerView list = main.findViewById(R.id.tab_locals_list_view);
        int position = ((LocalsAdapter) list.getAdapter()).getLocals().indexOf(locals(main).get(names(main).indexOf(name)));
        list.scrollToPosition(position);
        // The card's view holder exists only once the scroll has laid it out.
        await(name + "'s card", () -> list.findViewHolderForAdapterPosition(position) != null);
        shadowOf(main).clearNextStartedActivities();
        click(list.findViewHolderForAdapterPosition(position).itemView);
        // The card's tap starts LocalActivity; the test builds it from that intent, so it carries
        // the local's id.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
    }

    @Test
    public void showsALocalsProfileFromItsCard() {
        LocalActivity local = openLocal(mainWithLocals(), "Anna Schmidt");
        View content = local.findViewById(R.id.coordinatorLayout);
        // The profile loads asynchronously; one line of the about text marks it as arrived.
        await("the profile", () -> visibleText(content).contains("Your friend in Berlin"));

        List<String> texts = visibleText(content);
        assertTrue(texts.toString(), texts.containsAll(List.of("Anna Schmidt", "Berlin, Germany", "$31.05", "English,\nGerman",
            "History & Culture", "Food & Restaurants", "Nightlife & Bars", "Anna Schmidt has no reviews yet.")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("I was born in Berlin")));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("A walk through the places")));
        // This local has one cover photo, so the pager has one page and the page indicator stays
        // hidden.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) local.findViewById(R.id.local_cover_photo_pager)).getAdapter().getCount());
        assertFalse(local.findViewById(R.id.local_cover_indicator).isShown());
        // On another user's profile the contact button is shown; the next test checks it is hidden
        // on the user's own profile.
        assertTrue(local.findViewById(R.id.local_contact_top_button).isShown());
    }

    @Test
    public void sharesOnceLoadedAndHidesContactOnOnesOwnProfile() throws Exception {
        // Logs in as the seeded local itself, so the profile opened is the user's own.
        long annaId = AppTestSupport.restartLoggedIn("anna@example.com");
        ArgumentsProviderImpl arguments = new ArgumentsProviderImpl();
        arguments.putLocalId(annaId);
        Intent intent = new Intent(MainApplication.context, LocalActivity.class).putExtras(arguments.getBundle());
        // Only create() runs, so the share menu item can be tapped before the profile has loaded.
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class, intent).create();
        LocalActivity local = controller.get();
        View content = local.findViewById(R.id.coordinatorLayout);

        shadowOf(local).clickMenuItem(R.id.action_share);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing before the load shows a wait message instead of starting anything.
        assertTrue(visibleText(content).contains("Please wait until information is loaded."));

        await("the profile", () -> visibleText(content).contains("You have no reviews yet."));
        // On the user's own profile the contact button is hidden.
        assertFalse(local.findViewById(R.id.local_contact_top_button).isShown());
        ComponentName sharer = new ComponentName("com.share", "com.share.Share");
        // Registers an activity that handles ACTION_SEND for text, so a share target exists when
        // the menu item is tapped again.
        shadowOf(local.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "text/*");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(local.getPackageManager()).addIntentFilterForActivity(sharer, sends);
        shadowOf(local).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(local).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the backend's URL followed by "/locals/" and the local's id.
        assertEquals(server().httpUrl() + "/locals/" + annaId, shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Anna Schmidt from "));
    }
}
