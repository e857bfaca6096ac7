/*
 * Robolectric tests of the inbox, a conversation, booking details, leaving a review and rating the
 * app. Each test makes new users with the helpers: local seeds a local in CITY and traveller
 * registers a user. Bookings are put in the needed state through HTTP calls sent with each Party's
 * own token. Then restartLoggedIn logs the app in as one side and the screen is built with
 * Robolectric. Shared state is the locals counter, the cached booker, and the backend clock, which
 * today() reads and tourTookPlace moves. It also includes the SocketClient and MessageUtils
 * singletons, which chat() resets.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.server;
import static com.galreria.AppTestSupport.value;
import static com.galreria.AppTestSupport.visibleText;
import static com.galreria.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;
import com.galreria.activity.BookingDetailsActivity;
import com.galreria.activity.ConversationActivity;
import com.galreria.activity.LeaveReviewActivity;
import com.galreria.activity.MainActivity;
import com.galreria.activity.RateAppActivity;
import com.galreria.activity.TripOffersActivity;
import com.galreria.api.AuthResponse;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.dialog.MembershipDialog;
import com.galreria.event.UnreadConversationEvent;
import com.galreria.socketio.SocketClient;
import com.galreria.util.MessageUtils;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.util.navigation.NavigationImpl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.joanzapata.iconify.widget.IconTextView;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs D1 (inbox), D2 (conversation), D3 (booking details), D4 (leave a review) and D5 (rate the
 * app). The other side of each booking acts through the stand-in's routes with its own token.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    /**
     * Every local and every trip is placed in this city, so offers and trips match.
     */
    private static final String CITY = "vienna-at";
    /**
     * Text of every offer. The offer is the oldest message of a conversation, so tests look for it
     * first in a new chat and last in paged history.
     */
    private static final String OFFER_TEXT = "I would love to show you around my city.";
    /**
     * Counter that, with System.nanoTime(), keeps each seeded local's email distinct.
     */
    private static int locals;
    /**
     * Built once by booker() and reused, since buying the membership goes through the app's
     * payment dialog.
     */
    private static Party booker;

    @BeforeClass
    public static void startBackend() {
        server();
    }

    // ---- D1 inbox ----

    @Test
    public void inboxRowsOpenBookingDetailsTheConversationOrTheTripOffers() {
        // The waiting traveller's booking stays an offer, while the agreed one is accepted.
        Party local = local("Lotte Inbox"), waiting = traveller("Wanda Waiting"), agreed = traveller("Alex Agreed");
        offer(local, waiting, today());
        offer(local, agreed, today());
        accept(agreed, local, null);
        MainActivity main = inboxOf(local);
        RecyclerView list = main.findViewById(R.id.tab_inbox_conversation_list);
        await("the inbox", () -> visibleText(list).contains("Wanda Waiting"));

        // An offer row opens booking details, an accepted row opens the conversation, and the top
        // row, the trips row, opens TripOffersActivity. The conversation id checked is the other
        // party's id.
        click(row(list, "Wanda Waiting").findViewById(R.id.item_conversation_surface));
        assertStarted(main, BookingDetailsActivity.class, waiting.id);
        click(row(list, "Alex Agreed").findViewById(R.id.item_conversation_surface));
        assertStarted(main, ConversationActivity.class, agreed.id);
        click(list.getChildAt(0));
        assertEquals(TripOffersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedConversationSwipesOpenAndIsDeletedAfterConfirmation() {
        Party local = local("Dora Delete"), gone = traveller("Gus Gone"), agreed = traveller("Ida Agreed");
        offer(local, gone, today());
        offer(local, agreed, today());
        // The traveller declines the offer, which ends that conversation.
        call("POST", "/api_v2/bookings/" + gone.id + "/" + local.id + "/offer_decline", gone, "{}");
        accept(agreed, local, null);
        RecyclerView list = inboxOf(local).findViewById(R.id.tab_inbox_conversation_list);
        await("the inbox", () -> visibleText(list).contains("Gus Gone"));

        SwipeLayout kept = (SwipeLayout) row(list, "Ida Agreed"), ended = (SwipeLayout) row(list, "Gus Gone");
        // Both rows get the same drag, but only the ended conversation may swipe open.
        swipeLeft(kept);
        swipeLeft(ended);
        assertFalse(kept.isOpen());
        assertTrue(ended.isOpen());
        click(ended.findViewById(R.id.item_conversation_delete));
        // Deleting asks first; the positive button confirms.
        dialogButton(Dialog.BUTTON_POSITIVE);

        await("the row to go", () -> !visibleText(list).contains("Gus Gone"));
        assertTrue(visibleText(list).contains("Ida Agreed"));
        // The deletion must also reach the server, so its conversation list is polled until the
        // row is gone there.
        await("the deletion on the server", () -> !call("GET", "/api_v2/conversations/" + local.id, local, null)
                .toString().contains("Gus Gone"));
    }

    @Test
    public void theInboxRefreshesAndOpenOrUnreadEventsMarkRows() throws Exception {
        Party local = local("Rita Read"), agreed = traveller("Uwe Unread");
        offer(local, agreed, today());
        accept(agreed, local, null);
        MainActivity main = inboxOf(local);
        RecyclerView list = main.findViewById(R.id.tab_inbox_conversation_list);
        await("the inbox", () -> visibleText(list).contains("Uwe Unread"));
        // The message is posted after the inbox loaded, so only the refresh below can bring it in.
        call("POST", "/api_v2/messages/" + agreed.id + "/" + local.id, agreed, "{\"content\":\"Are you free at ten?\"}");

        // As in the locals tests, the private mListener of SwipeRefreshLayout is the listener the
        // inbox set, and calling it performs a pull to refresh.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(main.findViewById(R.id.tab_inbox_swipe_refresh_layout))).onRefresh();
        // A bold message line marks a row as unread.
        await("the refreshed, unread row", () -> visibleText(list).contains("Are you free at ten?") && bold(list, "Uwe Unread"));
        // Opening the conversation marks it read, and the inbox row loses its bold style.
        Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.getConversationActivityIntent(RuntimeEnvironment.getApplication(), agreed.id)).setup();
        await("the row read", () -> !bold(list, "Uwe Unread"));
        // An UnreadConversationEvent posted on the app's bus marks the row unread again; the event
        // takes the id as an int.
        MainApplication.bus.post(new UnreadConversationEvent((int) agreed.id));
        await("the row unread", () -> bold(list, "Uwe Unread"));
    }

    @Test
    public void theInboxLoadsTheNextPageFromTheLastMessageId() {
        Party local = local("Paula Pages");
        // Twenty-one conversations are made. The first page holds 20, plus the trips row, for 21
        // items. Pager 0, made first, arrives only with the next page.
        for (int i = 0; i < 21; i++) {
            offer(local, traveller("Pager " + i), today());
        }
        RecyclerView list = inboxOf(local).findViewById(R.id.tab_inbox_conversation_list);
        await("the trips row and a page of 20", () -> list.getAdapter().getItemCount() == 21);

        // Each poll scrolls to the end again, since the last row only asks for more once it is
        // reached after the first page landed.
        await("the next page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return visibleText(list).contains("Pager 0");
        });
    }

    @Test
    public void anEmptyInboxSendsTheUserToTheLocalsTab() {
        AppTestSupport.restartLoggedIn(traveller("Ernie Empty").email);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_inbox);
        // The inbox is left and reopened before its first page lands. The empty state must still
        // appear afterwards.
        controller.pause().stop().restart().start().resume(); // left before the first page landed, then opened again
        View button = main.findViewById(R.id.tab_inbox_no_conversations_button);
        await("the empty inbox", button::isShown);

        click(button);
        // The empty inbox's button switches the bottom navigation back to the locals tab.
        assertEquals(R.id.main_tab_locals, ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).getSelectedItemId());
    }

    // ---- D2 conversation ----

    @Test
    public void aConversationUnlocksLiveOverTheSocketAndSendsMessages() throws Exception {
        // The local is the app user here; the traveller answers from outside the app.
        Party me = local("Carla Chat"), traveller = traveller("Tom Talk");
        offer(me, traveller, today());
        // Tom's chat builds the socket with his token; he logs out and Carla logs in, in the same process.
        chat(traveller, me).pause().stop();
        // The session is switched directly, without resetting the singletons. The socket and
        // message code must follow the new user on their own.
        MainApplication.userSession.logOut();
        value(MainApplication.userSession.onUserLogIn(new Gson().fromJson(AppTestSupport.login(me.email), AuthResponse.class), "email"));
        ConversationActivity chat = open(traveller).get();
        RecyclerView messages = chat.findViewById(R.id.conversation_list);
        EditText input = chat.findViewById(R.id.conversation_message_entry_field);
        View card = chat.findViewById(R.id.conversation_booking_details);
        await("the conversation", () -> visibleText(messages).contains(OFFER_TEXT) && card.isShown());
        assertTrue(visibleText(chat.findViewById(R.id.toolbar)).contains("Tom Talk"));
        assertTrue(visibleText(card).toString().contains("Tom Talk"));
        assertTrue(((IconTextView) card.findViewById(R.id.conversation_booking_details_chevron_right)).isShown());
        // Sending is disabled while the booking is still an offer.
        assertFalse(input.isEnabled());

        // The socket connects asynchronously after the screen opens.
        await("the socket", MessagingJobsTest::socketConnected);
        // Its subscription (startListening) reaches the stand-in just after the connection.
        Thread.sleep(500);
        // The traveller accepts with a message, which must arrive over the socket and enable the
        // input.
        accept(traveller, me, "Sounds great");
        await("his answer over the socket", () -> "Sounds great".equals(firstMessage(messages)) && input.isEnabled());

        // A tap with an empty field must send nothing. The server then holds 3 messages: the
        // offer, the acceptance and "Hello Tom".
        click(chat.findViewById(R.id.conversation_send_button));
        input.setText("Hello Tom");
        click(chat.findViewById(R.id.conversation_send_button));
        // The newest message is at position 0, and a sent message clears the input.
        await("my message first", () -> "Hello Tom".equals(firstMessage(messages)) && input.length() == 0);
        assertEquals(3, call("GET", "/api_v2/messages/" + traveller.id + "/" + me.id, traveller, null).getAsJsonArray("messages").size());
        // No error toast may appear from the empty tap or the send.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The booking card opens booking details for the same conversation.
        click(card);
        assertStarted(chat, BookingDetailsActivity.class, traveller.id);
    }

    @Test
    public void olderMessagesLoadPageByPage() throws Exception {
        Party local = local("Olga Older"), me = traveller("Otto Older");
        offer(local, me, today());
        accept(me, local, null);
        // With the offer, 24 notes make 25 messages, so the first page of 20 leaves 5 older ones.
        for (int i = 0; i < 24; i++) {
            call("POST", "/api_v2/messages/" + local.id + "/" + me.id, local, "{\"content\":\"Note " + i + "\"}");
        }
        RecyclerView messages = chat(me, local).get().findViewById(R.id.conversation_list);
        await("the first page", () -> messages.getAdapter().getItemCount() == 20);
        await("the socket", MessagingJobsTest::socketConnected);
        Thread.sleep(500);
        // A live note over the socket adds a 26th message; the list must still hold one page of
        // 20, not a page plus a duplicate.
        call("POST", "/api_v2/messages/" + local.id + "/" + me.id, local, "{\"content\":\"Live note\"}");
        await("the live note", () -> "Live note".equals(firstMessage(messages)));
        // The sleep and idle give any late or doubled delivery time to land before the count is
        // checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the newest page, once", 20, messages.getAdapter().getItemCount());
        AtomicBoolean reloaded = new AtomicBoolean();
        // The observer records the full data change that the reload makes, so the wait below
        // cannot pass on the old list.
        messages.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        // Refreshing the session user triggers the conversation's reload.
        value(MainApplication.userSession.refreshUser());
        // The reload sets the conversation (a change), shows the loading row and then the page.
        await("the reload", () -> reloaded.get() && messages.getAdapter().getItemCount() == 20);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the newest page again for the session's user again", 20, messages.getAdapter().getItemCount());

        // Scrolling to the end loads the older messages. The list then reaches 27 items and shows
        // the offer text, the oldest message.
        await("the older page", () -> {
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            return messages.getAdapter().getItemCount() == 27 && visibleText(messages).contains(OFFER_TEXT);
        });
    }

    @Test
    public void theBookingCardLeadsToTheReviewOfTheTravellerOnceHeReviewed() throws Exception {
        Party me = local("Rosa Review"), traveller = traveller("Theo Tour");
        // The booking reaches the confirm state, and the traveller then reviews the local through
        // the older reviews route.
        tourTookPlace(me, traveller);
        call("POST", "/api_v1/reviews/" + traveller.id + "/" + me.id + "/", traveller, "{\"rating\":5,\"content\":\"Great\"}");
        ConversationActivity chat = chat(me, traveller).get();
        View review = chat.findViewById(R.id.conversation_booking_details_leave_review_button);
        // The local's booking card shows the review button only once the traveller has reviewed.
        await("the review button", review::isShown);

        click(review);
        // The button must start the review of the traveller, with ReviewStatus.guide and the
        // traveller as reviewee.
        LeaveReviewActivity screen = Robolectric.buildActivity(LeaveReviewActivity.class,
                startedReview(chat, ReviewStatus.guide, traveller.id)).setup().get();
        await("the title", () -> visibleText(screen.findViewById(R.id.leave_review_title))
                .contains(screen.getString(R.string.leave_review_title_template_for_traveller, "Theo Tour")));
    }

    // ---- D3 booking details ----

    @Test
    public void aLocalAcceptsARequest() {
        // Requests are always made by the member traveller from booker().
        Party local = local("Anja Accept"), traveller = booker();
        request(traveller, local);
        BookingDetailsActivity details = bookingDetails(local, traveller);

        // A pending request seen by the local offers the accept and decline answers and a report,
        // and nothing else.
        assertShown(details, true, R.id.booking_details_response_buttons, R.id.booking_details_report);
        assertShown(details, false, R.id.booking_details_offer_buttons, R.id.booking_details_cancel_button,
                R.id.booking_details_confirm_buttons);
        click(details.findViewById(R.id.booking_details_response_yes));
        await("the screen to close", details::isFinishing);
        // Accepting closes the screen and moves the booking to "accept".
        assertEquals("accept", status(traveller, local));
    }

    @Test
    public void aLocalReportsDeclinesOrAsksForAnotherTime() {
        Party traveller = booker(), declining = local("Dana Decline"), moving = local("Tim Time");
        request(traveller, declining);
        request(traveller, moving);

        BookingDetailsActivity details = bookingDetails(declining, traveller);
        click(details.findViewById(R.id.booking_details_report));
        // The report is confirmed, then checked by its success toast.
        dialogButton(Dialog.BUTTON_POSITIVE);
        await("the report confirmed", () -> details.getString(R.string.booking_details_report_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        click(details.findViewById(R.id.booking_details_response_no));
        dialogButton(Dialog.BUTTON_POSITIVE);
        await("the screen to close", details::isFinishing);
        assertEquals("decline", status(traveller, declining));

        BookingDetailsActivity other = bookingDetails(moving, traveller);
        click(other.findViewById(R.id.booking_details_response_no));
        // The neutral answer asks for another time. The screen closes, and the server reports the
        // booking as "accept".
        dialogButton(Dialog.BUTTON_NEUTRAL);
        await("the screen to close", other::isFinishing);
        assertEquals("accept", status(traveller, moving));
    }

    @Test
    public void aTravellerSkipsAnOfferOrAnswersWithTwentyCharactersAtLeast() {
        Party traveller = traveller("Tina Twenty"), skipped = local("Sven Skip"), answered = local("Ada Answer");
        // One trip holds both offers, so each local's booking refers to the same trip.
        long trip = trip(traveller, today());
        offer(skipped, traveller, trip, today());
        offer(answered, traveller, trip, today());

        BookingDetailsActivity details = bookingDetails(traveller, skipped);
        // The traveller sees an offer with skip and reply, and no response or cancel buttons.
        assertShown(details, true, R.id.booking_details_offer_buttons, R.id.booking_details_report);
        assertShown(details, false, R.id.booking_details_response_buttons, R.id.booking_details_cancel_button);
        click(details.findViewById(R.id.booking_details_offer_skip));
        await("the screen to close", details::isFinishing);
        assertEquals("offer_decline", status(traveller, skipped));

        BookingDetailsActivity reply = bookingDetails(traveller, answered);
        click(reply.findViewById(R.id.booking_details_offer_reply));
        EditText input = reply.findViewById(R.id.booking_details_offer_reply_input);
        View send = reply.findViewById(R.id.booking_details_offer_reply_send);
        TextInputLayout layout = reply.findViewById(R.id.booking_details_offer_reply_input_layout);
        assertTrue(input.isShown());
        // "Nineteen characters" has 19 characters, one short of the minimum, so the error shows
        // and send is disabled.
        input.setText("Nineteen characters");
        assertEquals(reply.getString(R.string.booking_details_reply_input_error), String.valueOf(layout.getError()));
        assertFalse(send.isEnabled());
        // "Twenty characters!!!" has exactly 20, which clears the error.
        input.setText("Twenty characters!!!");
        assertNull(layout.getError());
        click(send);
        await("the screen to close", reply::isFinishing);
        // The reply must accept the offer and store the typed text as the booking's response
        // message.
        JsonObject booking = call("GET", "/api_v2/conversations/" + traveller.id + "/" + answered.id, traveller, null)
                .getAsJsonObject("conversation").getAsJsonObject("booking");
        assertEquals("offer_accept", booking.get("status").getAsString());
        assertEquals("Twenty characters!!!", booking.getAsJsonObject("responseMessage").get("content").getAsString());
    }

    @Test
    public void aLocalCancelsAnAgreedTour() {
        Party traveller = traveller("Carl Cancel"), local = local("Cora Cancel");
        offer(local, traveller, today());
        accept(traveller, local, null);
        BookingDetailsActivity details = bookingDetails(local, traveller);

        // Once agreed, the local is offered the cancel button, which leads to the "cancel" status
        // after confirmation.
        assertShown(details, true, R.id.booking_details_cancel_button);
        click(details.findViewById(R.id.booking_details_cancel_button));
        dialogButton(Dialog.BUTTON_POSITIVE);
        await("the screen to close", details::isFinishing);
        assertEquals("cancel", status(traveller, local));
    }

    @Test
    public void confirmingTheTourLeadsToTheReviewAndDenyingItCloses() {
        Party traveller = traveller("Cleo Confirm"), local = local("Nils No");
        tourTookPlace(local, traveller);

        BookingDetailsActivity details = bookingDetails(traveller, local);
        // After the tour day the traveller is asked to confirm it took place.
        assertShown(details, true, R.id.booking_details_confirm_buttons);
        click(details.findViewById(R.id.booking_details_confirm_yes));
        await("the review screen", () -> shadowOf(details).peekNextStartedActivity() != null);
        // Confirming must start the review of the local, with ReviewStatus.booker.
        startedReview(details, ReviewStatus.booker, local.id);

        BookingDetailsActivity denied = bookingDetails(local, traveller);
        // The local denies the tour. The screen closes and no review status is recorded on the
        // server.
        click(denied.findViewById(R.id.booking_details_confirm_no));
        await("the screen to close", denied::isFinishing);
        assertTrue(call("GET", "/api_v1/reviews/" + local.id + "/" + traveller.id + "/", local, null).get("reviewStatus").isJsonNull());
    }

    // ---- D4 leave a review ----

    @Test
    public void aReviewSendsTheChosenRatingThenAsksToRateTheApp() {
        Party me = traveller("Vera Vote"), local = local("Kurt Keen");
        tourTookPlace(local, me);
        // The traveller reviews the local, as ReviewStatus.booker with the local as reviewee.
        AppTestSupport.restartLoggedIn(me.email);
        ArgumentsProviderImpl arguments = new ArgumentsProviderImpl();
        arguments.putReviewStatus(ReviewStatus.booker);
        arguments.putRevieweeId(local.id);
        LeaveReviewActivity review = Robolectric.buildActivity(LeaveReviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveReviewActivity.class).putExtras(arguments.getBundle())).setup().get();
        await("the title", () -> visibleText(review.findViewById(R.id.leave_review_title))
                .contains(review.getString(R.string.leave_review_title_template_for_local, "Kurt Keen")));

        View stars = review.findViewById(R.id.leave_review_rating_stars);
        // Four right-arrow key presses on the stars set the rating to four, which the label then
        // shows.
        for (int i = 0; i < 4; i++) {
            stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertTrue(visibleText(review.findViewById(R.id.leave_review_rating_label))
                .contains(review.getString(R.string.leave_review_rating_value_4_star)));
        ((EditText) review.findViewById(R.id.leave_review_message_input_field)).setText("Kurt knows every corner.");
        click(review.findViewById(R.id.leave_review_submit_button));

        // Submitting finishes the review and starts RateAppActivity; the server then holds rate 4
        // and the typed text.
        await("the rate-app screen", () -> shadowOf(review).peekNextStartedActivity() != null);
        assertEquals(RateAppActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
        JsonObject written = call("GET", "/api_v2/locals/" + local.id, me, null).getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals(4, written.get("rate").getAsInt());
        assertEquals("Kurt knows every corner.", written.get("content").getAsString());
    }

    // ---- D5 rate the app ----

    @Test
    public void aFiveStarFeedbackOffersTheStore() {
        RateAppActivity rate = rateApp("Fiona Five");
        Toolbar toolbar = rate.findViewById(R.id.toolbar);
        // Sending is disabled and the comment box hidden until a rating is chosen.
        assertFalse(toolbar.getMenu().findItem(R.id.action_send).isEnabled());
        assertFalse(rate.findViewById(R.id.rate_comment_container).isShown());

        click(rate.findViewById(R.id.rate_5_excellent));
        assertTrue(rate.findViewById(R.id.rate_comment_container).isShown());
        ((EditText) rate.findViewById(R.id.rate_comment)).setText("Lovely");
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_send, 0));
        // A five-star rating with a comment asks whether to rate in the store; the positive answer
        // opens a view intent with the app's package id.
        await("the store question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        dialogButton(Dialog.BUTTON_POSITIVE);

        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + rate.getPackageName()));
        assertTrue(rate.isFinishing());
    }

    @Test
    public void aLowerFeedbackJustCloses() {
        RateAppActivity rate = rateApp("Lou Lower");
        // A three-star rating finishes the screen without starting anything.
        click(rate.findViewById(R.id.rate_3_average));
        ((Toolbar) rate.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_send, 0);

        await("the screen to close", rate::isFinishing);
        assertNull(shadowOf(rate).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A user of the stand-in as a test drives it from outside the app, with a token of its own. */
    private record Party(long id, String email, String token) {
    }

    /**
     * Logs in through the backend and keeps the user id and token from its JSON answer.
     */
    private static Party login(String email) {
        JsonObject auth = AppTestSupport.login(email);
        return new Party(auth.get("userId").getAsLong(), email, auth.get("token").getAsString());
    }

    private static Party traveller(String name) {
        return login(AppTestSupport.newUser(name));
    }

    private static Party local(String name) {
        // A new, distinct email each time; the local is seeded in CITY at price 20, female, with
        // English and food.
        String email = "local" + (++locals) + "-" + System.nanoTime() + "@example.com";
        server().seedLocal(name, email, CITY, 20, "female", List.of("english"), List.of("food"));
        return login(email);
    }

    private static JsonObject call(String method, String path, Party as, String json) {
        // A null Party sends the request without a token.
        return AppTestSupport.call(method, path, as == null ? null : as.token, json);
    }

    /** The stand-in's day, which its clock (moved by other tests too) decides. */
    private static LocalDate today() {
        // The backend's time is in epoch seconds and is turned into a date in the system zone. The
        // date follows the backend's clock, not the machine's.
        long now = call("GET", "/api_v2/time", null, null).get("timestamp").getAsLong();
        return Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static long trip(Party traveller, LocalDate date) {
        // Trip dates are sent as BASIC_ISO_DATE, yyyyMMdd, with the same day as start and end.
        String day = date.format(DateTimeFormatter.BASIC_ISO_DATE);
        return call("POST", "/api_v2/mytrips/" + traveller.id, traveller,
                "{\"placeId\":\"" + CITY + "\",\"date\":\"" + day + "\",\"dateTo\":\"" + day + "\"}").get("id").getAsLong();
    }

    /** The local offers a tour on the traveller's trip: a booking in the offer state. */
    private static void offer(Party local, Party traveller, long trip, LocalDate date) {
        // The local's offer on that trip: two hours, flexible meeting time, with OFFER_TEXT as its
        // message.
        call("POST", "/api_v2/bookings/" + local.id + "/" + traveller.id + "/offer_create", local, "{\"tripId\":" + trip + ",\"date\":\""
                + date.format(DateTimeFormatter.BASIC_ISO_DATE) + "\",\"hours\":2,\"meetingTime\":\"flexible\",\"message\":\"" + OFFER_TEXT + "\"}");
    }

    private static void offer(Party local, Party traveller, LocalDate date) {
        // Makes a trip for the traveller on the date first, so every offer has a trip to refer to.
        offer(local, traveller, trip(traveller, date), date);
    }

    private static void accept(Party traveller, Party local, String message) {
        // The message is put into the JSON unescaped, so callers pass text without quotes or
        // backslashes.
        call("POST", "/api_v2/bookings/" + traveller.id + "/" + local.id + "/offer_accept", traveller,
                message == null ? "{}" : "{\"message\":\"" + message + "\"}");
    }

    /** A tour agreed for today; the stand-in's clock then passes the day (confirm) and goes back. */
    private static void tourTookPlace(Party local, Party traveller) {
        // Offered and accepted for today, then the backend clock moves a day on so the booking
        // turns to "confirm".
        offer(local, traveller, today());
        accept(traveller, local, null);
        server().advanceClock(Duration.ofDays(1));
        try {
            assertEquals("confirm", status(traveller, local));
        } finally {
            // The finally block turns the clock back even if the status check fails, so later
            // tests' today() is unaffected.
            server().advanceClock(Duration.ofDays(-1));
        }
    }

    /** A traveller with a month's membership, bought once in the app's MembershipDialog and paid in the Drop-in stand-in. */
    private static Party booker() {
        // The membership is bought only once per run and the same traveller is returned
        // afterwards.
        if (booker == null) {
            Party traveller = traveller("Bea Booker");
            AppTestSupport.restartLoggedIn(traveller.email);
            MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog is opened with the price points of the logged-in user's membership, then
            // paid through AppTestSupport.
            new NavigationImpl(host).openMembershipDialog(MainApplication.userSession.getUser().getMembership().getPricePoints());
            AppTestSupport.payInMembershipDialog(host, "fake-valid-nonce");
            // Paying completes asynchronously, so the server is polled until the membership's
            // expiry is set.
            await("the membership", () -> !call("GET", "/api_v2/users/" + traveller.id, traveller, null)
                    .getAsJsonObject("membership").get("expires").isJsonNull());
            booker = traveller;
        }
        return booker;
    }

    /** The traveller books the local for tomorrow: a booking in the pending state. */
    private static void request(Party traveller, Party local) {
        // The request is for tomorrow on the backend's clock, which puts a booking in the pending
        // state.
        call("POST", "/api_v2/bookings/" + traveller.id + "/" + local.id + "/create", traveller, "{\"date\":\""
                + today().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)
                + "\",\"hours\":2,\"meetingTime\":\"flexible\",\"numberOfPeople\":\"1\",\"message\":\"Could you show me the old town, please?\"}");
    }

    private static String status(Party me, Party other) {
        // Reads the booking status from the conversation as seen by me with other.
        return call("GET", "/api_v2/conversations/" + me.id + "/" + other.id, me, null)
                .getAsJsonObject("conversation").getAsJsonObject("booking").get("status").getAsString();
    }

    private static MainActivity inboxOf(Party user) {
        AppTestSupport.restartLoggedIn(user.email);
        // Logs in, opens MainActivity and switches to the inbox tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_inbox);
        // Clears what was started so far, so assertStarted sees only what the row taps start.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Looks only at the attached children, so only rows on screen are found. A missing row fails
     * with the visible texts.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name + " in " + visibleText(list));
    }

    private static boolean bold(RecyclerView list, String name) {
        Typeface face = ((TextView) row(list, name).findViewById(R.id.item_conversation_message)).getTypeface();
        // A null typeface counts as not bold, which means read.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    /** A finger drags the row two hundred pixels to the left. */
    private static void swipeLeft(View row) {
        // Down at x 300, moves to 260 and then 100, and up: 200 pixels to the left along a fixed
        // y, 10 ms apart.
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 260, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    private static void assertStarted(Activity from, Class<?> screen, long conversationId) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started screen's extras carry the other party's id as the conversation id.
        assertEquals(conversationId, new ArgumentsProviderImpl(next.getExtras()).getConversationId());
    }

    private static Intent startedReview(Activity from, ReviewStatus status, long revieweeId) {
        // Takes the next started activity off the record. It checks that it is the review screen
        // for the given status and reviewee, and returns the intent so the caller can build that
        // screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LeaveReviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(status, new ArgumentsProviderImpl(next.getExtras()).getReviewStatus());
        assertEquals(revieweeId, (long) new ArgumentsProviderImpl(next.getExtras()).getRevieweeId());
        return next;
    }

    /**
     * Logs in and opens the conversation, after forgetting the socket and message singletons as a
     * new process would: both keep the session of their first use, which may have been another user's.
     */
    private static ActivityController<ConversationActivity> chat(Party me, Party other) throws Exception {
        // Sets the static instance fields of both classes to null, so the next use builds them for
        // the user logged in below.
        for (Class<?> type : new Class<?>[]{SocketClient.class, MessageUtils.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppTestSupport.restartLoggedIn(me.email);
        return open(other);
    }

    private static ActivityController<ConversationActivity> open(Party other) {
        // Opens the conversation with the other party, as the currently logged-in user.
        return Robolectric.buildActivity(ConversationActivity.class,
                ConversationActivity.getConversationActivityIntent(RuntimeEnvironment.getApplication(), other.id)).setup();
    }

    private static boolean socketConnected() {
        try {
            Field instance = SocketClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Field socket = SocketClient.class.getDeclaredField("socket");
            socket.setAccessible(true);
            // Reads the private socket of the current SocketClient instance and asks whether it is
            // connected.
            return ((Socket) socket.get(instance.get(null))).connected();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String firstMessage(RecyclerView messages) {
        // Position 0 holds the newest message. A position not yet laid out, or a row without
        // message text, gives null.
        RecyclerView.ViewHolder first = messages.findViewHolderForAdapterPosition(0);
        TextView text = first == null ? null : first.itemView.findViewById(R.id.message_text);
        return text == null ? null : text.getText().toString();
    }

    private static BookingDetailsActivity bookingDetails(Party me, Party other) {
        AppTestSupport.restartLoggedIn(me.email);
        ArgumentsProviderImpl arguments = new ArgumentsProviderImpl();
        // A conversation is keyed by the other party's id.
        arguments.putConversationId(other.id);
        BookingDetailsActivity details = Robolectric.buildActivity(BookingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookingDetailsActivity.class).putExtras(arguments.getBundle())).setup().get();
        // The content is shown only after the booking has loaded.
        await("the booking", () -> details.findViewById(R.id.booking_details_content).isShown());
        return details;
    }

    private static RateAppActivity rateApp(String user) {
        // Each rating test uses a fresh user.
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser(user));
        return Robolectric.buildActivity(RateAppActivity.class).setup().get();
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name becomes the failure message, so a failure names the view.
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }

    private static void dialogButton(int which) {
        // Idling first lets the dialog be shown, so the latest dialog is the one just opened.
        shadowOf(Looper.getMainLooper()).idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

}
