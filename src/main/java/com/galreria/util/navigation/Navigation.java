/*
 * Declares the navigation actions a caller can request: opening screens (some given an id or
 * entity to show), switching main-screen tabs, going back, opening a membership dialog, the app's
 * store page, app settings and custom tabs. Implementations decide how each action is carried out,
 * so callers depend only on these methods.
 */
package com.galreria.util.navigation;

import androidx.annotation.NonNull;

import com.galreria.api.entity.Local;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.PricePoints;
import com.galreria.api.entity.ReviewStatus;
import com.galreria.api.entity.TripOffer;
import com.galreria.util.SharedViews;

import java.util.List;

public interface Navigation {

    void goToMain();

    void goToEmailLogin();

    void goBack();

    void goToReview(ReviewStatus status, Long revieweeId);

    void goToRateApp();

    void goToLocalProfile(Long localId);

    void goToProfileGeneralInformation();

    void goToLocalHostInformation();

    void goToContactInformation();

    void openGalreriaOnGooglePlayApp();

    void goToBookingDetails(Long bookingId);

    void goToLogin();

    void openMembershipDialog(PricePoints pricePoints);

    void goToCreateBooking(@NonNull Local local, SharedViews sharedViews);

    void goToConversation(long conversationId);

    void goToUpdateEmail();

    void goToPhotoUpload();

    void goToPhotoPreview(List<Photo> photos, int activePhotoPosition);

    void goToCreateTrip();

    void goToTripOffers();

    void goToCreateTripOffer(TripOffer tripOffer);

    void goToProfileTab();

    void goToInboxTab();

    void goToSettings();

    /**
     * Takes a URL without opening it; the implementation passes it on with no activity, unlike
     * loadCustomTab.
     */
    void mayLoadCustomTab(String url);

    void loadCustomTab(String url);
}
