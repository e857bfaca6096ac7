/*
 * Robolectric tests that drive the account screens against a backend started once for the class.
 * They check started intents, toasts, dialogs, session state, and the mails and push tokens the
 * server records. Helpers at the bottom fill fields, click views and read the latest started
 * activity or dialog, and await waits until a named condition holds. Most tests create a fresh
 * user with a nanoTime-based address, so they can share one server without clashing. The session
 * in MainApplication is global, so tests that need one call restartLoggedIn first.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static com.galreria.AppTestSupport.server;
import static com.galreria.AppTestSupport.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.galreria.activity.EmailLoginActivity;
import com.galreria.activity.EmailSignupActivity;
import com.galreria.activity.LoginActivity;
import com.galreria.activity.MainActivity;
import com.galreria.api.entity.LocalActivityStatus;
import com.galreria.api.entity.LocalActivityStatusParams;
import com.galreria.fragment.TabLocalsFragment;
import com.galreria.server.BackendServer;
import com.galreria.server.Outbox;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs B1–B6: the login hub, Facebook and e-mail login, password reminder, sign-up, log out, close account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The server starts before any test so every test can reach the backend; server() is called
     * again later to read the outbox and push tokens.
     */
    @BeforeClass
    public static void startBackend() {
        server();
    }

    // ---- B1 login hub ----

    @Test
    public void loginScreenEndsASavedSessionAndLeadsToEmailLoginAndSignup() {
        // A session is set up first so the check below shows that opening the login screen ends
        // it.
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Hub Hanna"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(MainApplication.userSession.isLoggedIn());
        assertNotNull(MainApplication.rxRelay.getUserLogOut().getValue());

        click(login, R.id.login_sign_in);
        assertStarted(EmailLoginActivity.class);
        // Going on to e-mail login finishes the hub, so a second hub is built to test the sign-up
        // link.
        assertTrue(login.isFinishing());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.create_new_account);
        assertStarted(EmailSignupActivity.class);
    }

    @Test
    public void closingTheLoginScreenOfAGatedTabPostsLoginCanceledToMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents queued by MainActivity's setup so that the next one read is the login
        // started by the gated tab.
        shadowOf(main).clearNextStartedActivities();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_profile);
        // Selecting the profile tab without a session starts the login screen; that intent is
        // passed on, so the login screen is built as the tab opened it.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        click(login, R.id.login_close);

        assertNotNull(MainApplication.rxRelay.getLoginCanceled().getValue());
        assertTrue(login.isFinishing());
        // Cancelling the login sends Main back to the locals fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabLocalsFragment);
    }

    // ---- B2 Facebook login ----

    @Test
    public void facebookLoginSavesTheSessionLoadsTheUserAndOpensMain() throws InterruptedException {
        // A login whose screen is closed before it ends opens nothing.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
        click(left.get(), R.id.login_with_facebook);
        LoginManager.getInstance().answerWithToken("fb-token-" + System.nanoTime());
        // The screen is destroyed before the answer is handled; the sleep and the looper idle let
        // pending work run, so a wrong start would show up.
        left.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_with_facebook);
        // The Facebook button is disabled while a login runs.
        assertFalse(login.findViewById(R.id.login_with_facebook).isEnabled());

        // A unique token per run keeps logins from colliding on the shared server.
        LoginManager.getInstance().answerWithToken("fb-token-" + System.nanoTime());

        assertStarted(MainActivity.class);
        assertTrue(MainApplication.userSession.isLoggedIn());
        // The stored user id must equal the loaded user's id, which shows the user was fetched
        // after the session was saved.
        assertEquals(MainApplication.userSession.getUserId(), (Long) MainApplication.userSession.getUser().getId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_success_message), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookCancelErrorAndRefusalRestartTheLoginScreenWithTheirMessages() {
        // Each case pairs an answer kind with the prefix its toast must start with; an empty kind
        // sends an empty token, which is refused.
        String[][] cases = {{"cancel", "Login is canceled"}, {"error", "Facebook Login failed: "}, {"", "Login failed: "}};
        for (String[] c : cases) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.login_with_facebook);
            if (c[0].equals("cancel")) {
                LoginManager.getInstance().answerWithCancel();
            } else if (c[0].equals("error")) {
                LoginManager.getInstance().answerWithError("no network");
            } else {
                LoginManager.getInstance().answerWithToken(""); // the stand-in refuses an empty token
            }
            assertStarted(LoginActivity.class);
            // The case name labels the assertion, so a failure shows which answer broke.
            assertTrue(c[0], login.isFinishing());
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(c[1]));
            assertFalse(MainApplication.userSession.isLoggedIn());
        }
        assertNotNull(MainApplication.rxRelay.getLoginCanceled().getValue());
    }

    // ---- B3 e-mail login and password reminder ----

    @Test
    public void emailLoginOfAConfirmedUserOpensMain() {
        String email = AppTestSupport.newUser("Email Emil");
        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();

        // The test relies on newUser accounts having SEED_PASSWORD.
        submitLogin(login, email, BackendServer.SEED_PASSWORD);

        assertStarted(MainActivity.class);
        assertEquals("Email Emil", MainApplication.userSession.getUser().getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emailLoginShowsTheErrorOfEachRefusal() {
        String unconfirmed = "unconfirmed-" + System.nanoTime() + "@example.com";
        // Registered directly through the API, so the account exists but was never confirmed.
        AppTestSupport.call("POST", "/api_v1/authentication/profile_registration", null,
            "{\"email\":\"" + unconfirmed + "\",\"password\":\"secret1\",\"name\":\"Una\"}");
        // Each row holds an e-mail, a password and the error text expected somewhere in the
        // window's visible text.
        String[][] cases = {
            {"", "", string(R.string.email_login_error_empty_fields)},
            {"not-an-email", "secret1", string(R.string.email_login_error_invalid_email)},
            {BackendServer.SEED_TRAVELLER, "wrong-password", string(R.string.email_login_error_incorrect_password_or_email)},
        };
        for (String[] c : cases) {
            EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
            submitLogin(login, c[0], c[1]);
            // The expected error text doubles as the wait message.
            await(c[2], () -> visibleText(login.getWindow().getDecorView()).contains(c[2]));
        }

        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        submitLogin(login, unconfirmed, "secret1");
        // An unconfirmed account gets a dialog naming the address instead of an inline error, and
        // the screen stays open.
        await("the not-confirmed dialog", () -> dialogText().contains(string(R.string.email_login_email_not_confirmed_dialog_title)));
        assertTrue(String.join(" ", dialogText()).contains(unconfirmed));
        assertFalse(MainApplication.userSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordReminderSendsTheResetMail() {
        String email = AppTestSupport.newUser("Forgetful Fritz");
        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // The link is a ClickableSpan inside the text, so the first span's onClick is called
        // directly instead of clicking the view.
        TextView link = login.findViewById(R.id.email_login_forgot_password);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_input_editText);
        assertEquals(string(R.string.dialog_password_reset_hint), input.getHint().toString());
        input.setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The snackbar text is the resource with the address filled in, so it must match that
        // format exactly.
        String sent = String.format(string(R.string.email_login_password_reset_email_sent), email);
        await("the e-mail sent snackbar", () -> visibleText(login.getWindow().getDecorView()).contains(sent));
        // The mail's kind shows the server sent a password reset and not some other mail.
        assertEquals("password-reset", server().outbox().last(email).kind);
    }

    // ---- B4 e-mail sign-up ----

    @Test
    public void emailSignupMailsTheConfirmationAndLeadsToEmailLogin() {
        // A fresh address each run, because signing up with a known address leads to a different
        // dialog.
        String email = "signup-" + System.nanoTime() + "@example.com";
        EmailSignupActivity signup = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();

        submitSignup(signup, "Sina Neu", email, "secret1");

        await("the confirmation dialog", () -> dialogText().contains(string(R.string.email_signup_success_confirmation_dialog_title)));
        assertTrue(String.join(" ", dialogText()).contains(email));
        Outbox.Mail mail = server().outbox().last(email);
        assertEquals("signup-confirmation", mail.kind);
        // Sign-up alone does not log the user in.
        assertFalse(MainApplication.userSession.isLoggedIn());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button moves on to e-mail login and closes sign-up.
        assertStarted(EmailLoginActivity.class);
        assertTrue(signup.isFinishing());
    }

    @Test
    public void emailSignupRefusesEmptyFieldsInvalidEmailAndEachNameRuleBeforeAnyRequest() {
        // Rows are name, e-mail and expected error; an empty e-mail is replaced by a unique
        // address, and an empty error means the invalid-name-symbols message.
        String[][] cases = {
            {"", "x@example.com", string(R.string.email_signup_error_empty_fields)},
            {"Sam Smith", "not-an-email", string(R.string.email_signup_error_invalid_email)},
            {"S", "", ""}, // too short
            {"Maximiliana Smithsonianova", "", ""}, // 26 characters
            {"Sam2", "", ""}, // a digit
            {"Sam Lee Smith", "", ""}, // three words
            {"Sam!", "", ""}, // a forbidden symbol
        };
        for (String[] c : cases) {
            String email = c[1].isEmpty() ? "rule-" + System.nanoTime() + "@example.com" : c[1];
            String error = c[2].isEmpty() ? string(R.string.email_signup_error_invalid_name_symbols) : c[2];
            EmailSignupActivity signup = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();
            submitSignup(signup, c[0], email, "secret1");
            await(c[0] + ": " + error, () -> visibleText(signup.getWindow().getDecorView()).contains(error));
            // An empty outbox for the address shows that no sign-up went through.
            assertTrue(c[0], server().outbox().to(email).isEmpty());
        }
    }

    @Test
    public void emailSignupOffersLoginForAnExistingEmailAndReportsRefusedData() {
        EmailSignupActivity signup = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();
        // SEED_TRAVELLER already has an account, which leads to the exists dialog.
        submitSignup(signup, "Tess Again", BackendServer.SEED_TRAVELLER, "secret1");
        await("the e-mail exists dialog", () -> dialogText().contains(string(R.string.email_signup_email_exists_dialog_title)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarted(EmailLoginActivity.class);
        assertTrue(signup.isFinishing());

        // The stand-in refuses a password shorter than six characters.
        EmailSignupActivity shortPassword = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();
        submitSignup(shortPassword, "Kurt Kurz", "short-" + System.nanoTime() + "@example.com", "123");
        // The server's refusal shows up as the generic bad-request message.
        String error = string(R.string.email_signup_error_bad_request);
        await(error, () -> visibleText(shortPassword.getWindow().getDecorView()).contains(error));
    }

    // ---- B5 log out, B6 close account ----

    @Test
    public void logOutFromTheProfileTabEndsTheSessionAndLeavesTheTab() {
        // restartLoggedIn returns the user id that is used to query the server's push tokens.
        long userId = AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Leaving Lea"));
        // Waits until the app has registered a push token, so that its removal on log out can be
        // seen.
        await("the push token", () -> !server().pushTokens(userId).isEmpty());
        MainActivity main = openProfileTab();
        // The preferences hold data before log out, so the emptiness checks after it are
        // meaningful.
        assertFalse(prefs("app_preference.xml").getAll().isEmpty());

        click(main, R.id.profile_tab_logout);

        await("the push token's removal", () -> server().pushTokens(userId).isEmpty());
        // Log out clears both the session store and the app preferences.
        assertTrue(prefs("session-persistence").getAll().isEmpty());
        assertTrue(prefs("app_preference.xml").getAll().isEmpty());
        assertNotNull(MainApplication.rxRelay.getUserLogOut().getValue());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabLocalsFragment);
        // The bottom bar's selection moves back to the locals tab too, not only the fragment.
        assertEquals(R.id.main_tab_locals, ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void closeAccountAfterConfirmationRemovesTheProfileAndLogsOut() {
        String email = AppTestSupport.newUser("Closing Carl");
        AppTestSupport.restartLoggedIn(email);
        MainActivity main = openProfileTab();

        click(main, R.id.profile_tab_close_account);
        // The confirmation dialog is already open, so no wait is needed before reading it.
        assertTrue(dialogText().contains(string(R.string.close_account_message)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Closing the account finishes asynchronously, so the log out and the tab change are
        // awaited.
        await("the log out", () -> !MainApplication.userSession.isLoggedIn());
        assertEquals("Account closed successfully", ShadowToast.getTextOfLatestToast());
        await("the locals tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabLocalsFragment);
        // The stand-in re-opens a closed account on the next login.
        assertEquals("restored", AppTestSupport.login(email).get("status").getAsString());
    }

    @Test
    public void anActiveGuideIsOnlyAskedToDeactivateFirst() {
        String email = "guide-" + System.nanoTime() + "@example.com";
        // Seeds a local profile for a new address so that this user is an active guide.
        server().seedLocal("Gina Guide", email, "paris-fr", 20, "female", List.of("french"), List.of("food"));
        long userId = AppTestSupport.restartLoggedIn(email);
        MainActivity main = openProfileTab();

        click(main, R.id.profile_tab_close_account);
        // Leaves no extra active local for other tests' searches.
        MainApplication.galreRiaApiV1.postLocalActivityStatus(userId, LocalActivityStatusParams.builder()
            .guideStatus(LocalActivityStatus.ActivityStatus.notActive).build()).toBlocking().value();

        // The dialog opened before the status reset, so it still asks the guide to deactivate
        // first.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains(string(R.string.deactivate_local_status_before_closing_account_dialog_title)));
        // Only one button is offered, so the guide cannot confirm closing from this dialog.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainApplication.userSession.isLoggedIn());
        // A plain logged status shows the account was not closed.
        assertEquals("logged", AppTestSupport.login(email).get("status").getAsString());
    }

    // ---- helpers ----

    private static void click(Activity activity, int id) {
        AppTestSupport.click(activity.findViewById(id));
    }

    private static void submitLogin(EmailLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailField)).setText(email);
        ((EditText) login.findViewById(R.id.emailPasswordField)).setText(password);
        click(login, R.id.emailLoginButton);
    }

    private static void submitSignup(EmailSignupActivity signup, String name, String email, String password) {
        ((EditText) signup.findViewById(R.id.email_signup_nameField)).setText(name);
        ((EditText) signup.findViewById(R.id.email_signup_emailField)).setText(email);
        ((EditText) signup.findViewById(R.id.email_signup_emailPasswordField)).setText(password);
        click(signup, R.id.email_signup_confirmation_button);
    }

    private static void assertStarted(Class<? extends Activity> screen) {
        // Waits for any started activity, then takes it off the queue so the next assertStarted
        // sees a newer one.
        await(screen.getSimpleName() + " to start",
            () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares full class names, since the intent names its target through its component.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static MainActivity openProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.main_tab_profile);
        // The profile tab loads asynchronously, so the log-out view is awaited before it is used.
        await("the profile tab", () -> main.findViewById(R.id.profile_tab_logout) != null
            && main.findViewById(R.id.profile_tab_logout).isShown());
        return main;
    }

    private static List<String> dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog is showing, so contains checks stay false until one
        // opens.
        return dialog == null || !dialog.isShowing() ? List.of() : visibleText(dialog.getWindow().getDecorView());
    }

    private static String string(int id) {
        // Expected texts are read from the app's resources, so they follow the resource strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static android.content.SharedPreferences prefs(String name) {
        // Reads back by file name the same preferences the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
