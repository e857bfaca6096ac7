/*
 * Drives the profile settings screens end to end under Robolectric against a test backend,
 * checking both what the screens show and what the backend stores afterwards. Each test logs in a
 * fresh user, starts a screen, fills it in through the small helpers below, and then waits with
 * await for the UI or the backend to catch up. Screens opened for a result are built from the
 * intent the caller actually started, and their result is handed back by hand, so the calls must
 * run in order: click, startedForResult, interact, returnResult. The settings() and
 * notifications() helpers block on the API for the logged-in user to read back what was saved.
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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galreria.activity.AddBankAccountActivity;
import com.galreria.activity.BalanceDashboardActivity;
import com.galreria.activity.CitySearchActivity;
import com.galreria.activity.ContactInformationActivity;
import com.galreria.activity.EmailNotificationSettingsActivity;
import com.galreria.activity.HourlyRateActivity;
import com.galreria.activity.LocalHostInformationActivity;
import com.galreria.activity.MainActivity;
import com.galreria.activity.MessengerNotificationSettingsActivity;
import com.galreria.activity.MobileNotificationSettingsActivity;
import com.galreria.activity.PhotoPreviewActivity;
import com.galreria.activity.PhotoUploadActivity;
import com.galreria.activity.ProfileGeneralInformationActivity;
import com.galreria.activity.SmsNotificationSettingsActivity;
import com.galreria.activity.TextEntryActivity;
import com.galreria.activity.UpdateEmailActivity;
import com.galreria.activity.UpdatePhoneNumberActivity;
import com.galreria.api.entity.NotificationCategorySettings;
import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.server.Outbox;
import com.galreria.util.bundle.ArgumentsProviderImpl;
import com.galreria.widget.BoxedButton;
import com.google.android.material.textfield.TextInputLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

import lt.valaitis.lib.facebook.RxFacebookPhotoPicker;
import lt.valaitis.lib.facebook.graph.FbAlbum;
import lt.valaitis.lib.facebook.graph.FbImage;
import lt.valaitis.lib.facebook.graph.FbPhoto;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs F2–F4b and F7–F10: the settings screens the profile tab opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @BeforeClass
    public static void startBackend() {
        // The return value is dropped. The call runs once before any test so the backend exists
        // before the first login, and later tests call server() again to reach its outbox.
        AppTestSupport.server();
    }

    /** Starts the activity the caller started for a result; returns it with that intent. */
    static <T extends Activity> T startedForResult(Activity caller, Class<T> type) {
        // getNextStartedActivityForResult removes the intent from the shadow's queue, so each
        // started-for-result screen can be taken only once. The class check fails the test when
        // the click opened some other screen.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume with the caller's own
        // intent, so it sees the extras the caller put there.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished activity's result back to the caller. */
    static void returnResult(Activity caller, Activity finished) {
        // A screen that has not called finish has no final result to hand back, so the test fails
        // here instead of delivering an unfinished result code.
        assertTrue(finished.isFinishing());
        // Robolectric matches the finished screen's intent to the caller's pending request, then
        // delivers the result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Types the text into the TextEntryActivity the caller started and confirms it. */
    static void enterText(Activity caller, String text) {
        // Must follow the click that opened the entry screen; otherwise there is no started intent
        // to take.
        TextEntryActivity entry = startedForResult(caller, TextEntryActivity.class);
        ((EditText) entry.findViewById(R.id.text_entry_input_field)).setText(text);
        // Clicking confirm is what makes the entry screen finish with its result, which
        // returnResult then asserts.
        click(entry.findViewById(R.id.text_entry_confirmation_button));
        returnResult(caller, entry);
    }

    /** Clicks the rows of the latest dialog's list, then its positive button when it has one. */
    static void chooseInDialog(int... rows) {
        // Uses the most recently shown dialog, so call it right after the click that opens the
        // chooser.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int row : rows) {
            // Passing the row as both position and id mimics a tap. In multi-choice lists each
            // call toggles that row, so passing 0 and 4 ticks two entries.
            list.performItemClick(null, row, row);
        }
        // Some lists close on a row tap, so the positive button is pressed only when the dialog is
        // still showing and actually has one.
        if (dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            positive();
        }
    }

    /**
     * Presses the positive button on whichever dialog came last, such as a delete confirmation or
     * a resend prompt.
     */
    static void positive() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Launches a screen with its default intent, for screens that load their own data.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Guards that the click opened the expected screen before building it from that exact
        // intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Collects the strings visibleText finds under the view, which the tests search with contains
     * and containsAll.
     */
    static List<String> text(Activity activity, int viewId) {
        return visibleText(activity.findViewById(viewId));
    }

    static ProfileSettings settings() {
        // Blocks on the single-value API call for the logged-in user, reading what the backend
        // stored rather than what a screen displays.
        return MainApplication.galreRiaApiV1.getProfileSettings(MainApplication.userSession.getUserId()).toBlocking().value();
    }

    /**
     * Same blocking read as settings(), for the notification categories.
     */
    static NotificationSettings notifications() {
        return MainApplication.galreRiaApiV1.getNotificationSettings(MainApplication.userSession.getUserId()).toBlocking().value();
    }

    /** The status icon of a BoxedButton row. */
    static int icon(Activity activity, int rowId) {
        // The row's title TextView carries the status icon as its left compound drawable, at index
        // 0.
        TextView title = activity.findViewById(rowId).findViewById(R.id.button_title);
        // The shadow reports the drawable resource the icon was created from, so tests compare it
        // with R.drawable ids such as the checked and blank circles.
        return shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void generalInformationSavesNameAboutMeLanguagesAndHometown() {
        // Each test starts from a new user, so values left by other tests cannot satisfy its
        // waits.
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("General Gina"));
        ProfileGeneralInformationActivity activity = start(ProfileGeneralInformationActivity.class);
        int box = R.id.profile_general_information_box;
        // The screen loads asynchronously, and the user's name appearing in the box signals that
        // the data has arrived.
        await("the settings", () -> text(activity, box).contains("General Gina"));

        click(activity.findViewById(R.id.profile_general_information_name));
        // A blank name is refused and reported as a toast, and the screen stays usable for the
        // next edit.
        enterText(activity, " ");
        await("the refused name", () -> "Could not save name".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.profile_general_information_name));
        // Opened by hand here instead of through enterText so the confirm button can be checked
        // before confirming.
        TextEntryActivity entry = startedForResult(activity, TextEntryActivity.class);
        EditText input = entry.findViewById(R.id.text_entry_input_field);
        View confirm = entry.findViewById(R.id.text_entry_confirmation_button);
        input.setText("general gina");
        // The entry screen compares against the current name ignoring letter case, so the
        // lower-case spelling leaves confirm disabled.
        assertFalse("only a change beyond letter case counts", confirm.isEnabled());
        // The surrounding spaces are typed on purpose. The final check expects the name without
        // them, so it is trimmed on saving.
        input.setText("  Gina Grey ");
        click(confirm);
        returnResult(activity, entry);

        click(activity.findViewById(R.id.profile_general_information_about_me));
        enterText(activity, "I show people around.");
        click(activity.findViewById(R.id.profile_general_information_languages));
        // Picks row 0 of the language list, which the final wait expects to read Afrikaans.
        chooseInDialog(0);

        click(activity.findViewById(R.id.profile_general_information_location));
        CitySearchActivity search = startedForResult(activity, CitySearchActivity.class);
        ((EditText) search.findViewById(R.id.searchBox)).setText("Pari");
        RecyclerView places = search.findViewById(R.id.list);
        // Search results arrive asynchronously, so the first row is clicked only once the list has
        // children.
        await("the places", () -> places.getChildCount() > 0);
        click(places.getChildAt(0));
        returnResult(activity, search);

        // Every field must show at once, which proves each edit was saved and rendered, not just
        // the last one.
        await("the saved values", () -> text(activity, box).containsAll(
            Arrays.asList("Gina Grey", "I show people around.", "Afrikaans", "Paris")));
        // Checked on the backend too, where the trimmed name must be stored.
        assertEquals("Gina Grey", settings().getName().getValue());
    }

    @Test
    public void photosAreUploadedPreviewedMadeMainAndDeleted() throws Exception {
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Photo Pia"));
        // The controller is kept so the screen can later be paused and resumed to reload its
        // photos.
        ActivityController<PhotoUploadActivity> controller = Robolectric.buildActivity(PhotoUploadActivity.class).setup();
        PhotoUploadActivity activity = controller.get();

        File png = File.createTempFile("photo", ".png");
        // Writing an 8 by 8 PNG to a temp file gives the upload path a real image file to read.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        click(activity.findViewById(R.id.photo_upload_image0));
        chooseInDialog(2); // from the gallery
        // The gallery intent starts asynchronously after the dialog choice. peek waits for it
        // without consuming it, so the get below can still take it.
        await("the pick intent", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the gallery request with the temp file's URI, as a picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await("the uploaded photo", () -> ((ImageView) activity.findViewById(R.id.photo_upload_image0)).getDrawable() != null);

        // Primes the picker with one photo whose single image points at the same local file, so
        // tapping the Facebook button adds a second photo.
        RxFacebookPhotoPicker.setNextPhoto(new FbPhoto("fb-1", new FbAlbum("album-1"),
            Arrays.asList(new FbImage(png.toURI().toString()))));
        click(activity.findViewById(R.id.photo_upload_from_facebook_button));
        // Waits for the backend to hold two photos and for the latest dialog to close, so the
        // screen is idle before the next click.
        await("two photos", () -> settings().getPhotos().getValue().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        await("the Facebook photo's image", () -> ((ImageView) activity.findViewById(R.id.photo_upload_image1)).getDrawable() != null);

        click(activity.findViewById(R.id.photo_upload_image0));
        // Tapping a filled slot starts the preview with a plain start, not for a result, so
        // getNextStartedActivity picks it up.
        PhotoPreviewActivity preview = start(shadowOf(activity).getNextStartedActivity(), PhotoPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.photo_preview_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the second photo, whose backend id at index 1 is read before it is made first.
        pager.setCurrentItem(1);
        long social = settings().getPhotos().getValue().get(1).getId();
        click(preview.findViewById(R.id.photo_preview_make_first));
        await("back", preview::isFinishing);
        // Only the main flag on that photo's id is asserted; its position in the backend list is
        // not.
        assertTrue(settings().getPhotos().getValue().stream().anyMatch(p -> p.getId() == social && p.isMain()));

        // Pausing and resuming makes the upload screen fetch the photos again, as the following
        // wait expects.
        controller.pause().resume();
        await("the reloaded photos", () -> !ShadowDialog.getLatestDialog().isShowing()
            && ((ImageView) activity.findViewById(R.id.photo_upload_image1)).getDrawable() != null);
        click(activity.findViewById(R.id.photo_upload_image1));
        preview = start(shadowOf(activity).getNextStartedActivity(), PhotoPreviewActivity.class);
        // ArgumentsProviderImpl reads the preview's extras. The first photo there is the one made
        // main, although the preview was opened from slot 1.
        assertEquals(social, (long) new ArgumentsProviderImpl(preview.getIntent().getExtras()).getPhotos().get(0).getId());
        click(preview.findViewById(R.id.photo_preview_delete));
        // Deleting asks for confirmation, and the positive button carries it out and closes the
        // preview.
        positive();
        await("back", preview::isFinishing);
        // One of the two photos is left.
        assertEquals(1, settings().getPhotos().getValue().size());
    }

    @Test
    public void hostInformationAndTheHourlyRateAreSaved() {
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Host Hanna"));
        // The controller is kept so the rate saved on a separate screen can be picked up by a
        // pause and resume.
        ActivityController<LocalHostInformationActivity> controller = Robolectric.buildActivity(LocalHostInformationActivity.class).setup();
        LocalHostInformationActivity activity = controller.get();
        int box = R.id.local_host_information_box;
        // The box is shown only after loading, so its visibility is the ready signal.
        await("the settings", () -> activity.findViewById(box).isShown());

        click(activity.findViewById(R.id.local_host_information_motto));
        enterText(activity, "Your friend by the river");
        click(activity.findViewById(R.id.local_host_information_tour_description));
        enterText(activity, "A walk along the river.");
        click(activity.findViewById(R.id.local_host_information_activities));
        // Ticks rows 0 and 4. The summary lists them in row order joined by a comma, as the wait
        // expects.
        chooseInDialog(0, 4);
        await("the saved texts", () -> text(activity, box).containsAll(Arrays.asList("Your friend by the river",
            "A walk along the river.", "Translation & Interpretation, Food & Restaurants")));

        click(activity.findViewById(R.id.local_host_information_hourly_rate));
        HourlyRateActivity rate = start(shadowOf(activity).getNextStartedActivity(), HourlyRateActivity.class);
        EditText price = rate.findViewById(R.id.hourly_rate_price);
        // A new user's rate loads as a price of 0.
        await("the rate", () -> "0".equals(price.getText().toString()));
        click(rate.findViewById(R.id.hourly_rate_currency));
        chooseInDialog(7); // GBP
        // 29.6 later shows as £30 and reloads into the field as 30, so the saved price is rounded
        // to a whole number.
        price.setText("29.6");
        click(rate.findViewById(R.id.hourly_rate_min_duration_hours));
        chooseInDialog(1); // 3 hours
        click(rate.findViewById(R.id.hourly_rate_save));
        // Saving finishes the rate screen. No result is handed back, so the host screen learns the
        // new rate only on reload.
        await("back", rate::isFinishing);

        controller.pause().resume();
        await("the new rate", () -> text(activity, box).contains("£30"));
        // Row 1 of the duration list, 3 hours, is stored as minHours 3.
        assertEquals(3, settings().getPrice().getValue().getMinHours());

        // A price of 0 saves the rate as free.
        HourlyRateActivity again = start(HourlyRateActivity.class);
        // A fresh rate screen loads the saved price as 30, the rounded 29.6.
        EditText againPrice = again.findViewById(R.id.hourly_rate_price);
        await("the rate", () -> "30".equals(againPrice.getText().toString()));
        againPrice.setText("0");
        click(again.findViewById(R.id.hourly_rate_save));
        await("back", again::isFinishing);
        // isFree is set although the free switch was never touched; only the price was set to 0.
        assertTrue(settings().getPrice().getValue().isFree());
        HourlyRateActivity free = start(HourlyRateActivity.class);
        await("the free switch", () -> ((CompoundButton) free.findViewById(R.id.hourly_rate_switch_for_free)).isChecked());
        // On the next load the free switch is on and the price field is disabled.
        assertFalse(free.findViewById(R.id.hourly_rate_price).isEnabled());
    }

    @Test
    public void theEmailIsCheckedChangedAndVerifiedWithTheMailedCode() {
        String email = AppTestSupport.newUser("Mail Mia");
        // The login e-mail is the current address the contact screens are expected to show.
        AppTestSupport.restartLoggedIn(email);
        ContactInformationActivity contact = start(ContactInformationActivity.class);
        await("the e-mail", () -> text(contact, R.id.contact_information_email).contains(email));
        // A new account shows the e-mail as verified and the phone as not, judged by the row
        // icons.
        assertEquals(R.drawable.ic_check_circle_checked, icon(contact, R.id.contact_information_email));
        assertEquals(R.drawable.ic_check_circle_outline_blank, icon(contact, R.id.contact_information_phone_number));
        click(contact.findViewById(R.id.contact_information_email));
        UpdateEmailActivity activity = start(shadowOf(contact).getNextStartedActivity(), UpdateEmailActivity.class);
        EditText input = activity.findViewById(R.id.update_email_input);
        TextInputLayout layout = activity.findViewById(R.id.update_email_input_layout);
        View submit = activity.findViewById(R.id.update_email_button);
        await("the e-mail", () -> email.equals(input.getText().toString()));
        // Submitting the unchanged address is disabled.
        assertFalse(submit.isEnabled());

        input.setText("not-an-email");
        click(submit);
        // Format errors are set synchronously on the click, so this is asserted without await.
        assertEquals("Please enter a valid e-mail address.", layout.getError().toString());
        input.setText("anna@example.com");
        click(submit);
        // The taken check needs a server round trip, hence the wait.
        await("taken", () -> layout.getError() != null && layout.getError().toString().equals("This e-mail address is already taken."));

        // nanoTime makes the new address unique against the same backend.
        String changed = "mia-" + System.nanoTime() + "@example.com";
        input.setText(changed);
        click(submit);
        View verify = activity.findViewById(R.id.update_email_verification_button);
        // The code form appears only after the server accepts the new address.
        await("the code field", verify::isShown);
        EditText code = activity.findViewById(R.id.update_email_verification_input);
        code.setText("x");
        click(verify);
        TextInputLayout codeLayout = activity.findViewById(R.id.update_email_verification_input_layout);
        // A wrong code puts an error on the code layout and also shows a dialog, which positive()
        // dismisses.
        await("the failure", () -> codeLayout.getError() != null);
        positive();

        Outbox outbox = AppTestSupport.server().outbox();
        click(activity.findViewById(R.id.update_email_verification_resend_button));
        // Resending is confirmed through a dialog as well.
        positive();
        // Two messages to the new address, the first code and the resent one. lastCode takes the
        // newer one.
        await("a second code", () -> outbox.to(changed).size() == 2);
        code.setText(outbox.lastCode(changed));
        click(verify);
        // Successful verification hides the code form.
        await("verified", () -> !verify.isShown());
        assertTrue(settings().getEmail().isVerified());
    }

    @Test
    public void thePhoneIsSavedAndVerifiedWithTheSmsCodeAndCompletesTheProfile() {
        // This user's profile reads 90% at first and complete once the phone is verified, so the
        // phone is what it lacks.
        AppTestSupport.restartLoggedIn(AppTestSupport.newLocal("Phone Phil"));
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        // Goes through the main screen's profile tab so the completion state can be checked
        // afterwards.
        MainActivity main = ProfileTabTest.showProfileTab(mainController.get());
        await("the profile", () -> text(main, R.id.main_container).contains("90%"));
        click(main.findViewById(R.id.profile_tab_contact_and_identification));
        ContactInformationActivity contact = start(shadowOf(main).getNextStartedActivity(), ContactInformationActivity.class);
        BoxedButton phoneRow = contact.findViewById(R.id.contact_information_phone_number);
        await("the settings", phoneRow::isShown);
        click(phoneRow);
        UpdatePhoneNumberActivity activity = start(shadowOf(contact).getNextStartedActivity(), UpdatePhoneNumberActivity.class);
        // The loading indicator hides once the current settings are in.
        await("the settings", () -> !activity.findViewById(R.id.update_phone_loading_progress).isShown());

        click(activity.findViewById(R.id.update_phone_number_dial_code));
        // Germany's index in the filtered country list is used as the row to tap in the dial-code
        // dialog.
        int germany = MainApplication.countryUtils.getFilteredCountryCodes().indexOf(MainApplication.countryUtils.getCountry("DE"));
        chooseInDialog(germany);
        // +49 confirms that the right row was chosen.
        assertEquals("+49", ((TextView) activity.findViewById(R.id.update_phone_number_dial_code)).getText().toString());
        EditText number = activity.findViewById(R.id.update_phone_number_field);
        View save = activity.findViewById(R.id.update_phone_save_button);
        number.setText("12345");
        // A five-digit number leaves save disabled.
        assertFalse(save.isEnabled());
        number.setText("1761234567");
        click(save);
        EditText code = activity.findViewById(R.id.update_phone_verification_code_field);
        await("the code field", code::isShown);
        // The contact screen, still alive underneath, shows the full international number while
        // the code form is up.
        await("the new number on the contact screen", () -> text(contact, R.id.contact_information_phone_number).contains("+491761234567"));

        Outbox outbox = AppTestSupport.server().outbox();
        click(activity.findViewById(R.id.update_phone_verification_code_resend));
        // Waits for a second SMS and for loading to end, so the code is not entered while a
        // request is running.
        await("a second SMS", () -> outbox.to("+491761234567").size() == 2
            && !activity.findViewById(R.id.update_phone_loading_progress).isShown());
        View verify = activity.findViewById(R.id.update_phone_verify_button);
        code.setText("999");
        // A wrong three-digit code keeps verify disabled, so no request is sent.
        assertFalse(verify.isEnabled());
        code.setText(outbox.lastCode("+491761234567"));
        click(verify);
        await("verified", activity::isFinishing);
        assertEquals("Phone number is verified", ShadowToast.getTextOfLatestToast());
        // The contact screen's phone row switches to the checked icon without being restarted.
        await("the verified mark", () -> icon(contact, R.id.contact_information_phone_number) == R.drawable.ic_check_circle_checked);

        // After a reload the completion message replaces the percentage and the completion bar
        // hides.
        mainController.pause().resume();
        await("the complete profile", () -> visibleText(main.findViewById(R.id.main_container)).contains("Your profile is complete!"));
        assertFalse(main.findViewById(R.id.profile_tab_completion_bar).isShown());
    }

    @Test
    public void eachNotificationScreenPostsItsCategoryAndTheProfileTabShowsIt() throws Exception {
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Notified Nora"));
        // screens and categories are parallel lists: index n of one belongs with index n of the
        // other.
        List<Class<? extends Activity>> screens = Arrays.asList(SmsNotificationSettingsActivity.class,
            MobileNotificationSettingsActivity.class, EmailNotificationSettingsActivity.class, MessengerNotificationSettingsActivity.class);
        List<Function<NotificationSettings, NotificationCategorySettings>> categories = Arrays.asList(NotificationSettings::getPhoneSms,
            NotificationSettings::getMobilePush, NotificationSettings::getEmail, NotificationSettings::getMessenger);
        // Rows are clicked in this order, each turning its switch off.
        int[] rows = {R.id.notifications_booking_message, R.id.notifications_trip_offer, R.id.notifications_offer};
        for (int screen = 0; screen < screens.size(); screen++) {
            Activity activity = start(screens.get(screen));
            Function<NotificationSettings, NotificationCategorySettings> category = categories.get(screen);
            // A new user starts with every switch on. The first row being checked and shown marks
            // the screen as loaded.
            await("the switches", () -> ((BoxedButton) activity.findViewById(rows[0])).isChecked() && activity.findViewById(rows[0]).isShown());
            for (int i = 0; i < rows.length; i++) {
                click(activity.findViewById(rows[i]));
                // Expected state after click i, where rows up to i are off. For i = 0 trip and
                // offer stay on; for i = 2 both are off. on[0] is unused because booking is always
                // expected off.
                boolean[] on = {false, i < 1, i < 2};
                await("saved", () -> {
                    NotificationCategorySettings saved = category.apply(notifications());
                    return !saved.isBookingMessage() && saved.isTripOffer() == on[1] && saved.isOffer() == on[2];
                });
            }
        }

        // After all four screens, every category should read as off on the profile tab.
        MainActivity main = ProfileTabTest.showProfileTab(start(MainActivity.class));
        BoxedButton sms = main.findViewById(R.id.profile_tab_sms_notifications);
        for (int id : new int[]{R.id.profile_tab_sms_notifications, R.id.profile_tab_mobile_notifications,
            R.id.profile_tab_email_notifications, R.id.profile_tab_messenger_notifications}) {
            await("switched off", () -> !((BoxedButton) main.findViewById(id)).isChecked()
                && main.findViewById(id).findViewById(R.id.button_switch).isShown());
        }
        // The tab loads once per event its relays replay at attach; a load landing after the tap
        // would reset the switch.
        Thread.sleep(500);
        // Runs the main looper's queued work, including any late load, before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a category's switch on the tab turns that whole category back on.
        click(sms.findViewById(R.id.button_switch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the switch's own delay
        // The backend must show offer on for SMS once the delayed save has run.
        await("the SMS category on", () -> notifications().getPhoneSms().isOffer());
        SmsNotificationSettingsActivity smsScreen = start(SmsNotificationSettingsActivity.class);
        // The SMS screen reflects the tab's switch in its trip-offer row.
        await("the SMS screen", () -> ((BoxedButton) smsScreen.findViewById(R.id.notifications_trip_offer)).isChecked());
    }

    @Test
    public void theDashboardShowsPaymentsAndABankAccountEnablesThePayout() {
        // The two amounts reappear in the history as 40.00 EUR and 25.50 EUR. Their sum is 65.50,
        // and the balance line is expected to read 66 EUR.
        AppTestSupport.restartLoggedIn(AppTestSupport.newLocal("Paid Paula", 40, 25.5));
        ActivityController<BalanceDashboardActivity> controller = Robolectric.buildActivity(BalanceDashboardActivity.class).setup();
        BalanceDashboardActivity dashboard = controller.get();
        int list = R.id.activity_balance_recycler_view;
        RecyclerView rows = dashboard.findViewById(list);
        await("the balance", () -> text(dashboard, list).containsAll(Arrays.asList("Balance", "66 EUR", "Available", "Pending", "0 EUR")));
        // The history rows sit further down the list, so scrolling lets the recycler bind them
        // before their text is read.
        rows.scrollToPosition(2);
        await("the history", () -> text(dashboard, list).containsAll(Arrays.asList("25.50 EUR", "40.00 EUR")));
        rows.scrollToPosition(0);
        await("the top", () -> text(dashboard, list).contains("Add bank account"));
        // Without a bank account the payout button is hidden.
        assertFalse(dashboard.findViewById(R.id.balance_dashboard_payout_button).isShown());

        click(dashboard.findViewById(R.id.balance_dashboard_add_bank_account_button));
        AddBankAccountActivity form = start(shadowOf(dashboard).getNextStartedActivity(), AddBankAccountActivity.class);
        // Submitting the empty form flags required fields, while the second address line stays
        // optional.
        click(form.findViewById(R.id.add_bank_account_submit_button));
        EditText billingName = form.findViewById(R.id.add_bank_account_input_billing_full_name);
        assertEquals("This field can't be empty", billingName.getError().toString());
        assertEquals(null, ((EditText) form.findViewById(R.id.add_bank_account_input_billing_address_2)).getError());

        EditText account = form.findViewById(R.id.add_bank_account_input_account_number);
        // Each bad number must set its own message as soon as the text changes, without a submit.
        // The number doubles as the assertion message.
        String[][] ibans = {
            {"DE89370400440532013001", "Invalid check digits in the account number"},
            {"DE8937040044053201300", "The account number is too short: 18 characters expected"},
            {"DE893704004405320130001", "The account number is too long: 18 characters expected"}};
        for (String[] iban : ibans) {
            account.setText(iban[0]);
            assertEquals(iban[0], iban[1], account.getError().toString());
        }
        // Lower-case input is upper-cased in the field and then passes validation.
        account.setText("de89370400440532013000");
        assertEquals("DE89370400440532013000", account.getText().toString());
        assertEquals(null, account.getError());

        int[] fields = {R.id.add_bank_account_input_billing_full_name, R.id.add_bank_account_input_billing_address_1,
            R.id.add_bank_account_input_billing_city, R.id.add_bank_account_input_billing_postal_code,
            R.id.add_bank_account_input_full_name, R.id.add_bank_account_input_bank_name,
            R.id.add_bank_account_input_bank_address, R.id.add_bank_account_input_swift_bic};
        // Fills each required text field with a distinct value built from its id.
        for (int field : fields) {
            ((EditText) form.findViewById(field)).setText("Paula Paid " + field);
        }
        for (int country : new int[]{R.id.add_bank_account_input_billing_country, R.id.add_bank_account_input_bank_country}) {
            // Focusing a country field opens its country list, where row 0 is taken.
            form.findViewById(country).requestFocus();
            chooseInDialog(0);
        }
        click(form.findViewById(R.id.add_bank_account_submit_button));
        await("saved", form::isFinishing);

        // A full stop and restart makes the dashboard load again after the form has closed.
        controller.pause().stop().restart().start().resume();
        TextView payout = dashboard.findViewById(R.id.balance_dashboard_payout_button);
        await("the payout button", payout::isShown);
        assertTrue(payout.isEnabled());
        // The account shows masked, with only its last four digits, 3000, visible.
        assertTrue(text(dashboard, list).contains("******************3000"));
        click(payout);
        assertEquals("Payout on www.tourguide.example website", ShadowToast.getTextOfLatestToast());
    }
}
