/*
 * Drives the profile tab of MainActivity under Robolectric against a backend that is started once
 * for the class. It checks what the tab shows for a plain user and for a local, and which screen
 * or intent each row starts. It also covers the local-status toggle, the currency picker, the
 * balance box and the invite flow. Each test logs in a fresh account through openProfileTab, which
 * restarts the session before building the activity and then waits until the tab's content is
 * shown. The shared helpers are clickStarts, which clicks a view and pops the next started intent
 * from the activity shadow, and tabText, which collects the visible strings under the main
 * container.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.click;
import static com.galreria.AppTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.galreria.activity.BalanceDashboardActivity;
import com.galreria.activity.ContactInformationActivity;
import com.galreria.activity.EmailNotificationSettingsActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.LocalHostInformationActivity;
import com.galreria.activity.MainActivity;
import com.galreria.activity.MessengerNotificationSettingsActivity;
import com.galreria.activity.MobileNotificationSettingsActivity;
import com.galreria.activity.ProfileGeneralInformationActivity;
import com.galreria.activity.SmsNotificationSettingsActivity;
import com.galreria.widget.BoxedButton;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs F1 (profile tab), F5 (currency), F6 (local status), F10's balance box and F11 (invites). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    /**
     * Runs once before any test. Every login and API call below depends on the backend it starts.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    /**
     * Order matters here. The session is restarted for the e-mail before the activity is built, so
     * MainActivity starts already logged in as that user. It is static and package-private so
     * other test classes can reuse it.
     */
    static MainActivity openProfileTab(String email) {
        AppTestSupport.restartLoggedIn(email);
        return showProfileTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Selecting the item only switches tabs. The version row is shown only once the tab is laid
     * out, so the helper waits on it before handing the activity back.
     */
    static MainActivity showProfileTab(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_profile);
        await("the profile", () -> activity.findViewById(R.id.profile_tab_version).isShown());
        return activity;
    }

    /** Clicks the view and returns the intent it started, if any. */
    static Intent clickStarts(Activity activity, int viewId) {
        click(activity.findViewById(viewId));
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what was started since the last one, or null if nothing was.
        return shadowOf(activity).getNextStartedActivity();
    }

    static List<String> tabText(MainActivity activity) {
        // Reads the main container rather than a profile view, so it returns the text of whichever
        // tab is selected. The currency test relies on this after it switches to the locals tab.
        return visibleText(activity.findViewById(R.id.main_container));
    }

    @Test
    public void showsTheProfileAndOpensEachScreen() {
        MainActivity activity = openProfileTab(AppTestSupport.newUser("Profile Paula"));
        // The completion percentage appears only once the settings have loaded, so waiting on it
        // makes the assertions below see the filled tab. A new user without extra details shows
        // 20%.
        await("the settings", () -> tabText(activity).contains("20%"));
        assertTrue(tabText(activity).containsAll(Arrays.asList("Profile Paula", "Add your general information",
            "Add your local information", "Add your contact information", "Activate local profile", "EUR", "Version 1.2.29")));
        assertTrue(((BoxedButton) activity.findViewById(R.id.profile_tab_sms_notifications)).isChecked());
        assertFalse(activity.findViewById(R.id.profile_tab_account_balance_box).isShown());

        // Each pair is a row's view id and the activity class its click must start. Because
        // clickStarts pops each intent, one row's intent can never satisfy the check for a later
        // row.
        Object[][] screens = {
            {R.id.profile_tab_completion_bar, ProfileGeneralInformationActivity.class},
            {R.id.profile_tab_local_host_information, LocalHostInformationActivity.class},
            {R.id.profile_tab_contact_and_identification, ContactInformationActivity.class},
            {R.id.profile_tab_sms_notifications, SmsNotificationSettingsActivity.class},
            {R.id.profile_tab_mobile_notifications, MobileNotificationSettingsActivity.class},
            {R.id.profile_tab_email_notifications, EmailNotificationSettingsActivity.class},
            {R.id.profile_tab_messenger_notifications, MessengerNotificationSettingsActivity.class},
            {R.id.profile_tab_view_profile, LocalActivity.class}};
        for (Object[] screen : screens) {
            Intent next = clickStarts(activity, (Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
        }
        // The terms and version rows start intents that carry a data URI instead of a component.
        // The terms URI must equal the URL that MainApplication.utils builds.
        Intent terms = clickStarts(activity, R.id.profile_tab_legal_terms_of_service);
        assertEquals(MainApplication.utils.getTermsOfServiceUrl(), terms.getDataString());
        assertEquals("market://details?id=com.galreria", clickStarts(activity, R.id.profile_tab_version).getDataString());

        // The support row starts no activity. It opens a dialog, so the latest dialog's window is
        // searched for the title.
        clickStarts(activity, R.id.profile_tab_contact_and_support);
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Contact support"));
    }

    @Test
    public void aLocalCompletesContactFirstAndTogglesItsStatus() {
        MainActivity activity = openProfileTab(AppTestSupport.newLocal("Status Stella"));
        // General and host information are complete; a verified e-mail alone does not count.
        await("the settings", () -> tabText(activity).contains("90%"));
        // With contact information the only part still missing, the completion bar leads to the
        // contact screen. For the user at 20% above, it led to general information instead.
        assertEquals(ContactInformationActivity.class.getName(),
            clickStarts(activity, R.id.profile_tab_completion_bar).getComponent().getClassName());
        assertFalse(activity.findViewById(R.id.profile_tab_account_balance_box).isShown());

        // Clearing the recorded dialogs first means the null check below proves that activating
        // opened no dialog, rather than finding one left from an earlier step.
        ShadowDialog.reset();
        clickStarts(activity, R.id.profile_tab_local_activity_status);
        assertEquals(null, ShadowDialog.getLatestDialog());
        await("active", () -> tabText(activity).contains("Deactivate local profile"));

        // Deactivating asks for confirmation, unlike activating. The status changes back only
        // after the positive button is clicked.
        clickStarts(activity, R.id.profile_tab_local_activity_status);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await("inactive again", () -> tabText(activity).contains("Activate local profile"));
    }

    @Test
    public void aUserWithoutHometownCannotBecomeALocal() {
        MainActivity activity = openProfileTab(AppTestSupport.newUser("Homeless Hugo"));
        await("the settings", () -> tabText(activity).contains("Activate local profile"));
        // This account has no hometown, so the status request fails. The failure shows only a
        // toast, and the row keeps its Activate label.
        clickStarts(activity, R.id.profile_tab_local_activity_status);
        await("the error", () -> "Could not update local activity status".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tabText(activity).contains("Activate local profile"));
    }

    @Test
    public void aNewCurrencyReloadsTheTabAndTheLocals() {
        MainActivity activity = openProfileTab(AppTestSupport.newUser("Currency Carl"));
        await("the settings", () -> tabText(activity).contains("EUR"));
        // The currency row opens a single-choice list dialog, and clicking a list position picks
        // the currency.
        clickStarts(activity, R.id.profile_tab_currency);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 7, 7); // GBP
        await("GBP on the tab", () -> tabText(activity).contains("GBP"));
        // The choice is written into the session user's preferences, not only onto the tab's
        // label.
        assertEquals("GBP", MainApplication.userSession.getUser().getPreferences().getCurrency());

        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_locals);
        // Switching to the locals tab shows whether the locals were reloaded after the change. The
        // check passes only when some visible string is a price formatted in pounds.
        await("prices in pounds", () -> tabText(activity).stream().anyMatch(t -> t.startsWith("£")));
    }

    @Test
    public void theBalanceBoxShowsForADashboardWithHistory() {
        // The two extra arguments to newLocal are what set this account apart from the local in
        // the status test, whose balance box stays hidden.
        String email = AppTestSupport.newLocal("Earning Emma", 40, 25.5);
        MainActivity activity = openProfileTab(email);
        // The box is hidden when the tab first appears, so the test waits for it instead of
        // asserting straight away.
        await("the balance box", () -> activity.findViewById(R.id.profile_tab_account_balance_box).isShown());
        assertEquals(BalanceDashboardActivity.class.getName(),
            clickStarts(activity, R.id.profile_tab_account_balance).getComponent().getClassName());
    }

    @Test
    public void aFinishedInviteIsLoggedAndAFailedOneToasts() {
        MainActivity activity = openProfileTab(AppTestSupport.newUser("Inviting Ida"));
        click(activity.findViewById(R.id.profile_tab_invites));
        // The invite row starts an activity for result, so the intent is taken from the for-result
        // queue rather than the plain started-activity queue.
        ShadowActivity.IntentForResult invite = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.intent.getAction());

        // Events from earlier tests in the same process stay in the log. Counting InviteEvents
        // before and after makes the check depend only on this invite.
        long invites = Answers.getInstance().getLoggedEvents().stream().filter(e -> e instanceof InviteEvent).count();
        // Delivering RESULT_OK with one invitation id through the shadow runs the activity's
        // result handling as a real invite screen would. Exactly one InviteEvent must follow.
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_OK,
            new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[]{"invite-1"}));
        assertEquals(invites + 1, Answers.getInstance().getLoggedEvents().stream().filter(e -> e instanceof InviteEvent).count());

        click(activity.findViewById(R.id.profile_tab_invites));
        invite = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data intent is treated as a failure and shows a toast.
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Failed to send invitations", ShadowToast.getTextOfLatestToast());
    }
}
