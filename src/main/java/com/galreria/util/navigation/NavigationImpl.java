/*
 * Carries out every Navigation action against one FragmentActivity held for the object's whole
 * life. Each method hands off to a static starter on a target screen class, to IntentUtils, to a
 * dialog, or to the application-wide customTabsUtils. Only goToMain, goToEmailLogin and goBack
 * also finish the held activity. Every other action leaves it open beneath the new screen. The
 * membership dialog gets a listener that refreshes the shared user session, so that state is
 * touched only when the dialog calls back.
 */
package com.galreria.util.navigation;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.galreria.MainApplication;
import com.galreria.activity.BookingActivity;
import com.galreria.activity.BookingDetailsActivity;
import com.galreria.activity.ContactInformationActivity;
import com.galreria.activity.ConversationActivity;
import com.galreria.activity.CreateTripActivity;
import com.galreria.activity.EmailLoginActivity;
import com.galreria.activity.LeaveReviewActivity;
import com.galreria.activity.LocalActivity;
import com.galreria.activity.LocalHostInformationActivity;
import com.galreria.activity.LoginActivity;
import com.galreria.activity.MainActivity;
import com.galreria.activity.PhotoPreviewActivity;
import com.galreria.activity.PhotoUploadActivity;
import com.galreria.activity.ProfileGeneralInformationActivity;
import com.galreria.activity.RateAppActivity;
import com.galreria.activity.TripOffersActivity;
import com.galreria.activity.UpdateEmailActivity;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.PricePoints;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.api.entity.TripOffer;
import com.galreria.dialog.MembershipDialog;
import com.galreria.mvp.activity.TripSendOfferActivity;
import com.galreria.util.IntentUtils;
import com.galreria.util.SharedViews;

import java.util.List;

import timber.log.Timber;

public class NavigationImpl implements Navigation {

    /**
     * The screen that every navigation starts from, and the one that goToMain, goToEmailLogin and
     * goBack finish.
     */
    private final FragmentActivity activity;

    public NavigationImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void goToMain() {
        MainActivity.startActivity(activity);
        // Finishing after starting the main screen takes the current screen off the back stack, so
        // Back from the main screen does not return here.
        activity.finish();
    }

    @Override
    public void goToEmailLogin(){
        EmailLoginActivity.startLoginActivity(activity);
        // Unlike goToLogin, this finishes the current screen, so Back cannot reach it again.
        activity.finish();
    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public void goToReview(ReviewStatus status, Long revieweeId) {
        LeaveReviewActivity.start(activity, status, revieweeId);
    }

    @Override
    public void goToRateApp() {
        RateAppActivity.startActivity(activity);
    }

    @Override
    public void goToLocalProfile(Long localId) {
        // The second argument is always null here, so the target screen is given just the id.
        LocalActivity.startLocalActivity(activity, null, localId);
    }

    @Override
    public void goToProfileGeneralInformation() {
        ProfileGeneralInformationActivity.startActivity(activity);
    }

    @Override
    public void goToLocalHostInformation() {
        LocalHostInformationActivity.startActivity(activity);
    }

    @Override
    public void goToContactInformation() {
        ContactInformationActivity.startActivity(activity);
    }

    @Override
    public void openGalreriaOnGooglePlayApp() {
        IntentUtils.openGooglePlayOurApp(activity);
    }


    @Override
    public void goToBookingDetails(Long bookingId) {
        BookingDetailsActivity.startActivity(activity, bookingId);
    }

    @Override
    public void goToLogin() {
        LoginActivity.startLoginActivity(activity);
    }

    @Override
    public void openMembershipDialog(PricePoints pricePoints) {
        MembershipDialog dialog = MembershipDialog.instance(pricePoints);
        // The listener is set before show so it is in place once the dialog is displayed. When the
        // dialog calls it, a debug line is logged and the app-wide user session is asked to
        // refresh the user.
        dialog.listener = () -> {
            Timber.d("listener works");
            MainApplication.userSession.refreshUser();
        };
        // The class name serves as the fragment tag, so the fragment manager can find this dialog
        // by that tag.
        dialog.show(activity.getSupportFragmentManager(), MembershipDialog.class.getName());
    }

    @Override
    public void goToCreateBooking(@NonNull Local local, SharedViews sharedViews) {
        // Both arguments are dereferenced, so a null local or a null sharedViews throws
        // NullPointerException. The local's id is passed separately, alongside the entity itself.
        BookingActivity.startBookingActivity(activity, local.getId(), local, sharedViews.getSharedViews());
    }

    @Override
    public void goToConversation(long conversationId) {
        ConversationActivity.startConversationActivity(activity, conversationId);
    }

    @Override
    public void goToUpdateEmail() {
        UpdateEmailActivity.startActivity(activity);
    }

    @Override
    public void goToPhotoUpload() {
        PhotoUploadActivity.startActivity(activity);
    }

    @Override
    public void goToPhotoPreview(List<Photo> photos, int activePhotoPosition) {
        PhotoPreviewActivity.startActivity(activity, photos, activePhotoPosition);
    }

    @Override
    public void goToCreateTrip() {
        CreateTripActivity.startActivity(activity);
    }

    @Override
    public void goToTripOffers() {
        TripOffersActivity.startActivity(activity);
    }

    @Override
    public void goToCreateTripOffer(TripOffer tripOffer) {
        TripSendOfferActivity.startActivity(activity, tripOffer);
    }


    @Override
    public void goToProfileTab() {
        // index of the profile tab in MainActivity
        MainActivity.startActivity(activity, MainActivity.TAB_PROFILE);
    }

    @Override
    public void goToInboxTab() {
        // index of the inbox tab in MainActivity
        MainActivity.startActivity(activity, MainActivity.TAB_INBOX);
    }

    @Override
    public void goToSettings() {
        IntentUtils.openAppSettings(activity);
    }

    @Override
    public void mayLoadCustomTab(String url) {
        // Uses the application-wide customTabsUtils and passes no activity; loadCustomTab below
        // does pass the held activity.
        MainApplication.customTabsUtils.mayLoadUrl(url);
    }

    @Override
    public void loadCustomTab(String url) {
        MainApplication.customTabsUtils.loadCustomTab(activity, url);
    }
}
