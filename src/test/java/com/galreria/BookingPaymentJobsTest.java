/*
 * Drives booking and payment flows end to end against the shared backend server. Activities are
 * built with Robolectric from the intents that other activities start, clicks go through
 * AppTestSupport.click, and results are read back from visible text, toasts, dialogs and the
 * server's own routes. Most tests first make a fresh traveller and log them in by restarting the
 * app. Several then make the traveller a member by paying in the membership dialog, so each test
 * has its own account while the seeded locals are shared.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.newUser;
import static com.galreria.AppTestSupport.restartLoggedIn;
import static com.galreria.AppTestSupport.visibleText;
import static com.galreria.AppTestSupport.call;
import static com.galreria.AppTestSupport.click;
import static com.galreria.AppTestSupport.login;
import static com.galreria.AppTestSupport.membershipDialog;
import static com.galreria.AppTestSupport.payInMembershipDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import adyen.com.adyenuisdk.CreditCardForm;

import com.galreria.activity.BookingActivity;
import com.galreria.activity.BookingDetailsActivity;
import com.galreria.activity.ConversationActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.LoginActivity;
import com.galreria.activity.MainActivity;
import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.dialog.MembershipDialog;
import com.galreria.payments.BookingPayment;
import com.galreria.payments.MembershipPayment;
import com.galreria.payments.NewCardActivity;
import com.galreria.util.DateFormatUtils;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs C5 (contact and book a local), C6 (membership through the Braintree Drop-in, cancelling the
 * recurring membership), C7 (the Adyen card screen, for a membership and for a booking paid from its details).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingPaymentJobsTest {
    /**
     * Handed to the Drop-in as a paid nonce; every test that uses it expects the membership
     * payment to succeed.
     */
    private static final String NONCE = "test-nonce";
    /**
     * Long enough for the booking form to accept, unlike the shorter message typed in the refusal
     * test. send() always types this text, and the conversation check compares against it.
     */
    private static final String GREETING_OK = "Hello Anna, could you show me Berlin next week please?";

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    // ---- C5: contact a local ----

    @Test
    public void aMemberBooksALocalAndIsThenSentToTheConversation() {
        // Only the local's user id is needed from this login; the app's session is then replaced
        // by the new member's.
        long anna = login("anna@example.com").get("userId").getAsLong();
        newMember("Booking Bea", anna);

        BookingActivity booking = openBooking(anna);
        List<String> form = visibleText(booking.getWindow().getDecorView());
        // The fresh form shows today's date, a 2-hour duration and the default greeting using the
        // local's full name.
        assertTrue(form.toString(), form.containsAll(List.of(DateFormatUtils.formatDateDash(new Date()), "2 hours", "Flexible",
                "Just me", "Hi Anna Schmidt! I would like to meet you.")));
        // At 2 hours the price line ends with €57.5, so the rate works out to 57.5 / 2 = 28.75 per
        // hour.
        assertTrue(form.toString(), form.stream().anyMatch(t -> t.endsWith("€57.5 for 2 hours")));

        // The duration field opens an AlertDialog list, and clicking position 1 selects 3 hours.
        click(booking.findViewById(R.id.booking_tour_duration));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // At 3 hours the price becomes 3 × 28.75 = €86.25.
        assertTrue(visibleText(booking.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("€86.25 for 3 hours")));

        // A successful booking closes the form and opens the conversation with the local, whose
        // user id serves as the conversation id.
        Intent conversation = send(booking);
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(anna, new ArgumentsProviderImpl(conversation.getExtras()).getConversationId());
        // Reads the booking back from the server with the traveller's own token. It must be
        // pending, for 3 hours, and carry the typed message as its request.
        JsonObject sent = call("GET", "/api_v2/conversations/" + MainApplication.userSession.getUserId() + "/" + anna,
                MainApplication.userSession.getAccessToken(), null).getAsJsonObject("conversation").getAsJsonObject("booking");
        assertEquals(List.of("pending", "3", GREETING_OK), List.of(sent.get("status").getAsString(), sent.get("hours").getAsString(),
                sent.getAsJsonObject("requestMessage").get("content").getAsString()));

        // Once the booking exists, the same contact button leads straight to the conversation
        // instead of the booking form.
        LocalActivity again = openLocal(anna);
        click(again.findViewById(R.id.local_contact_top_button));
        assertEquals(ConversationActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
    }

    @Test
    public void aLoggedOutTravellerIsSentToLogin() {
        // No session is restored in this test before the local screen opens, so contacting leads
        // to LoginActivity.
        LocalActivity local = openLocal(login("jonas@example.com").get("userId").getAsLong());
        click(local.findViewById(R.id.local_contact_top_button));
        assertEquals(LoginActivity.class.getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTravellerWithoutMembershipIsOfferedTheStandInsPricePoints() {
        // A fresh logged-in traveller with no membership gets the membership dialog instead of the
        // booking form.
        restartLoggedIn(newUser("Price Paul"));
        LocalActivity local = openLocal(login("jonas@example.com").get("userId").getAsLong());
        click(local.findViewById(R.id.local_contact_top_button));

        List<String> boxes = visibleText(membershipDialog(local).getDialog().getWindow().getDecorView());
        // The per-month figures are the totals divided by months: 24.99 / 3 = 8.33 and 79.99 / 12
        // = 6.67. The savings round 1 − 8.33 / 9.99 ≈ 17% and 1 − 6.67 / 9.99 ≈ 33%.
        assertTrue(boxes.toString(), boxes.containsAll(List.of("EUR9.99 for 1 month", "EUR9.99 / month",
                "EUR24.99 for 3 months", "EUR8.33 / month", "Save 17%", "EUR79.99 for 12 months", "EUR6.67 / month", "Save 33%")));
        // Showing the dialog starts no activity.
        assertNull(shadowOf(local).getNextStartedActivity());
    }

    @Test
    public void aShortMessageIsRefusedAndASecondBookingIsAnsweredAlreadyBooked() {
        long anna = login("anna@example.com").get("userId").getAsLong();
        newMember("Twice Tom", anna);
        BookingActivity first = openBooking(anna);
        // The second form is recreated from its saved state after the process was killed.
        Bundle saved = new Bundle();
        // A throwaway instance built from the same booking intent is set up only to fill the
        // Bundle with its saved state.
        Robolectric.buildActivity(BookingActivity.class, first.getIntent()).setup().saveInstanceState(saved);
        // Clearing BookingActivity's static staticLocal makes the second instance depend on the
        // saved Bundle alone, as after process death; if it stayed set, the restore would go
        // untested.
        ReflectionHelpers.setStaticField(BookingActivity.class, "staticLocal", null);
        BookingActivity second = Robolectric.buildActivity(BookingActivity.class, first.getIntent()).setup(saved).get();
        assertTrue(visibleText(second.getWindow().getDecorView()).contains("Hi Anna Schmidt! I would like to meet you."));

        ((EditText) first.findViewById(R.id.booking_message_input_field)).setText("Hi Anna, short one.");
        click(first.findViewById(R.id.booking_confirmation_button));
        // The short message is refused with a toast, and the form stays open and starts nothing.
        assertEquals("Message is too short", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // The first form books successfully, so the second form, for the same local and traveller,
        // meets the server's refusal.
        send(first);
        ((EditText) second.findViewById(R.id.booking_message_input_field)).setText(GREETING_OK);
        click(second.findViewById(R.id.booking_confirmation_button));
        // The refusal arrives only after the server call, so isFinishing is awaited. The form then
        // closes with the already-booked toast and opens no conversation.
        await("the second booking's answer", second::isFinishing);
        assertEquals("Error while booking this guide. Have you already booked this local?", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    // ---- C6: membership through the Drop-in ----

    @Test
    public void aPaidDropInMakesTheTravellerAMemberWhoCanBook() {
        restartLoggedIn(newUser("Member Mia"));
        long jonas = login("jonas@example.com").get("userId").getAsLong();
        LocalActivity local = openLocal(jonas);
        click(local.findViewById(R.id.local_contact_top_button));

        // Pays one month with NONCE, sending the Drop-in result back to the local screen.
        payInMembershipDialog(local, NONCE);
        await("the success dialog", () -> dialogText().contains("Payment successful"));
        // The success text names the 1-month term and ends with the price, 9.99.
        assertTrue(dialogText().toString(), dialogText().stream().anyMatch(t -> t.startsWith("Your membership for 1 month is active.") && t.endsWith(" 9.99")));
        // The session's user is refreshed asynchronously, so the membership is awaited rather than
        // asserted.
        await("the membership", () -> MainApplication.userSession.getUser().getMembership().isActive());

        // Now that the traveller is a member, contacting opens the booking form.
        click(local.findViewById(R.id.local_contact_top_button));
        assertEquals(BookingActivity.class.getName(), awaitStarted(local).getComponent().getClassName());
    }

    @Test
    public void aCancelledOrDeclinedDropInLeavesNoMembership() {
        restartLoggedIn(newUser("Unpaid Uma"));
        LocalActivity local = openLocal(login("jonas@example.com").get("userId").getAsLong());
        click(local.findViewById(R.id.local_contact_top_button));

        payInMembershipDialog(local, null);
        // After the cancelled answer the membership dialog fragment is removed, and contacting
        // again shows a new dialog.
        await("the dialog to close", () -> local.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getName()) == null);
        click(local.findViewById(R.id.local_contact_top_button));

        // This second attempt must end in the dialog's Payment failed text, leaving the membership
        // inactive.
        payInMembershipDialog(local, "");
        await("the payment error", () -> dialogText().contains("Payment failed"));
        assertFalse(MainApplication.userSession.getUser().getMembership().isActive());
        click(local.findViewById(R.id.local_contact_top_button));
        // Contacting once more still shows the membership dialog rather than starting an activity.
        membershipDialog(local);
        assertNull(shadowOf(local).getNextStartedActivity());
    }

    @Test
    public void aMemberBuysFromTheProfileTabAndCancelsTheRecurringMembership() {
        restartLoggedIn(newUser("Profile Pia"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_profile);
        await("the profile tab", () -> main.findViewById(R.id.profile_tab_membership) != null);
        click(main.findViewById(R.id.profile_tab_membership));
        payInMembershipDialog(main, NONCE);
        // A paid membership turns the box's text into a Valid until line.
        await("the tab's membership box", () -> visibleText(main.findViewById(R.id.profile_tab_membership)).stream()
                .anyMatch(t -> t.startsWith("Valid until")));

        // For an active membership, clicking the box shows an expiry AlertDialog instead of the
        // purchase dialog.
        click(main.findViewById(R.id.profile_tab_membership));
        AlertDialog expiry = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expiry message is the dialog's second visible text.
        assertTrue(dialogText().toString(), dialogText().get(1).startsWith("Your membership is valid until"));
        // The negative button cancels the recurring payment, and the confirmation text appears
        // only after the server answers.
        click(expiry.getButton(DialogInterface.BUTTON_NEGATIVE));
        await("the cancellation", () -> dialogText().contains("Your subscription was cancelled. The membership stays valid until it expires."));
        // Cancelling clears only the recurring part: recurring becomes null while the membership
        // stays active.
        assertNull(MainApplication.userSession.getUser().getMembership().recurring);
        assertTrue(MainApplication.userSession.getUser().getMembership().isActive());
    }

    // ---- C7: the card screen ----

    @Test
    public void anAuthorisedCardBuysTheMembership() {
        restartLoggedIn(newUser("Card Carla"));
        // The card screen is opened for a 1-month membership at EUR 9.99 and shows that term and
        // amount.
        NewCardActivity card = openCardScreen(new MembershipPayment(new PriceInfo(9.99, "EUR"), Duration.MONTH_1));
        assertTrue(visibleText(card.getWindow().getDecorView()).containsAll(List.of("Membership: 1 month", "EUR 9.99")));

        // Without a queued card, confirming starts no payment, as the refusal test shows; this
        // queues the card the next confirmation uses.
        CreditCardForm.acceptNextCard("adyen-test-card");
        click(card.findViewById(R.id.new_card_confirmation));
        await("the success dialog", () -> dialogText().contains("Payment successful"));
        assertTrue(MainApplication.userSession.getUser().getMembership().isActive());

        // Pressing the success dialog's positive button finishes the card screen.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(card.isFinishing());
    }

    @Test
    public void anUnacceptedOrRefusedCardShowsNoMembership() {
        restartLoggedIn(newUser("Refused Rob"));
        NewCardActivity card = openCardScreen(new MembershipPayment(new PriceInfo(9.99, "EUR"), Duration.MONTH_1));
        // The error container is looked up before any confirmation and then awaited until it
        // shows.
        View error = card.findViewById(R.id.new_card_error_container);

        // With no card queued, confirming shows no dialog at all.
        click(card.findViewById(R.id.new_card_confirmation));
        assertNull("no payment starts", ShadowDialog.getLatestDialog());

        // This card answer must end in the refused error, with no membership.
        CreditCardForm.acceptNextCard("");
        click(card.findViewById(R.id.new_card_confirmation));
        await("the payment error", error::isShown);
        // The container shows exactly two texts, the heading and the reason.
        assertEquals(List.of("Refused", "The card was refused."), visibleText(error));
        assertFalse(MainApplication.userSession.getUser().getMembership().isActive());
    }

    @Test
    public void aBookingPaymentShowsTheTourReceipt() {
        restartLoggedIn(newUser("Receipt Rae"));
        // A booking payment of 57.5 EUR shows the tour's city and date as its receipt line instead
        // of a membership term.
        NewCardActivity card = openCardScreen(new BookingPayment("7", new PriceInfo(57.5, "EUR"), "Berlin", "3 May 2030", 2));
        assertTrue(visibleText(card.getWindow().getDecorView()).containsAll(List.of("Tour in Berlin on 3 May 2030", "EUR 57.5")));
    }

    // ---- D3's pay action ----

    @Test
    public void payingAnAcceptedBookingOnTheCardScreenMarksItPaid() {
        JsonObject anna = login("anna@example.com");
        long annaId = anna.get("userId").getAsLong();
        // The new member books with the local, so the default 2-hour booking is priced at €57.5.
        long traveller = newMember("Paying Pat", annaId);
        send(openBooking(annaId));
        // The local accepts the traveller's pending booking through the server with her own token,
        // after which the traveller's details screen offers the pay button.
        call("POST", "/api_v2/bookings/" + annaId + "/" + traveller + "/accept", anna.get("token").getAsString(), "{\"type\":\"discuss\"}");

        // The details are opened with the local's id as the other party, as seen by the logged-in
        // traveller.
        BookingDetailsActivity details = openBookingDetails(annaId);
        View pay = details.findViewById(R.id.booking_details_pay_button);
        // The pay button is shown and enabled only once the accepted booking has loaded.
        await("the pay button", () -> pay.isShown() && pay.isEnabled());
        click(pay);
        // The intent the pay button starts opens the card screen, whose amount is the booking's
        // 57.5.
        NewCardActivity card = Robolectric.buildActivity(NewCardActivity.class, awaitStarted(details)).setup().get();
        assertTrue(visibleText(card.getWindow().getDecorView()).contains("EUR 57.5"));

        View error = card.findViewById(R.id.new_card_error_container);
        // A refused attempt leaves the same screen usable, and the next confirmation with an
        // accepted card succeeds on it.
        CreditCardForm.acceptNextCard("");
        click(card.findViewById(R.id.new_card_confirmation));
        await("the payment error", error::isShown);
        assertEquals(List.of("Refused", "The card was refused."), visibleText(error));

        CreditCardForm.acceptNextCard("adyen-test-card");
        click(card.findViewById(R.id.new_card_confirmation));
        await("the success dialog", () -> dialogText().contains("Payment successful"));
        // The server now reports the booking's status as pay, read with the traveller's token.
        assertEquals("pay", call("GET", "/api_v2/conversations/" + traveller + "/" + annaId, MainApplication.userSession.getAccessToken(), null)
                .getAsJsonObject("conversation").getAsJsonObject("booking").get("status").getAsString());
        // A newly opened details screen shows the paid state and hides the pay button.
        BookingDetailsActivity paid = openBookingDetails(annaId);
        await("the paid booking", () -> visibleText(paid.getWindow().getDecorView()).contains("The booking is paid"));
        assertFalse(paid.findViewById(R.id.booking_details_pay_button).isShown());
    }

    // ---- helpers ----

    /** A fresh traveller, logged in, who bought a month in the dialog that contacting the local opens. */
    private static long newMember(String name, long localId) {
        // Leaves the new traveller logged in with an active membership, and callers rely on that
        // session.
        long id = restartLoggedIn(newUser(name));
        LocalActivity local = openLocal(localId);
        click(local.findViewById(R.id.local_contact_top_button));
        payInMembershipDialog(local, NONCE);
        await("the membership", () -> MainApplication.userSession.getUser().getMembership().isActive());
        return id;
    }

    private static LocalActivity openLocal(long localId) {
        // A bare FragmentActivity acts as the caller for the static starter, so the started intent
        // can be captured and used to build the real screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalActivity.startLocalActivity(host, null, localId);
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The local has loaded once the contact button is shown and the cover name has text.
        await("the local", () -> local.findViewById(R.id.local_contact_top_button).isShown()
                && ((android.widget.TextView) local.findViewById(R.id.local_cover_name)).length() > 0);
        return local;
    }

    /** The booking form that contacting the local opens, once it has reloaded the local. */
    private static BookingActivity openBooking(long localId) {
        LocalActivity local = openLocal(localId);
        click(local.findViewById(R.id.local_contact_top_button));
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, awaitStarted(local)).setup().get();
        // The idle after setup runs the reload the form posted, so callers read a filled form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return booking;
    }

    /** Sends the booking form and returns the screen it opens. */
    private static Intent send(BookingActivity booking) {
        ((EditText) booking.findViewById(R.id.booking_message_input_field)).setText(GREETING_OK);
        // A valid send must close the form, and the intent it started is returned so callers can
        // check where it leads.
        click(booking.findViewById(R.id.booking_confirmation_button));
        Intent next = awaitStarted(booking);
        assertTrue(booking.isFinishing());
        return next;
    }

    private static BookingDetailsActivity openBookingDetails(long otherId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // otherId is the booking's other party, which is the local when the traveller is logged
        // in.
        BookingDetailsActivity.startActivity(host, otherId);
        return Robolectric.buildActivity(BookingDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static NewCardActivity openCardScreen(Object payment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The starter is overloaded, so the payment is cast to pick an overload; anything that is
        // not a MembershipPayment is cast to BookingPayment and throws ClassCastException if it is
        // neither.
        if (payment instanceof MembershipPayment) {
            NewCardActivity.startActivity(host, (MembershipPayment) payment);
        } else {
            NewCardActivity.startActivity(host, (BookingPayment) payment);
        }
        return Robolectric.buildActivity(NewCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each intent is seen only once,
        // and later calls see the activities started after it.
        await("an activity to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static List<String> dialogText() {
        // Reads the latest dialog Robolectric recorded, even if it was dismissed. With no dialog
        // yet this throws a NullPointerException, which inside await fails at once instead of
        // waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return visibleText(dialog.getWindow().getDecorView());
    }

}
