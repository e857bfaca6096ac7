/*
 * Turns a User, a Local and ProfileSettings into the flat set of values the profile tab shows:
 * section completion, button styles and subtitles, notification toggles, membership and
 * activity-status labels, and the version text. The static from method runs the completion helpers
 * and writes each result into a Lombok builder. All of those helpers funnel into isValueCompleted.
 * Completion is scored as ten one-point checks, so the percentage moves in steps of ten. The
 * nested UserViewModel is built on demand from the stored user for the header photos and name.
 */
package com.galreria.mvp.model;

import android.text.TextUtils;

import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.api.entity.Dashboard;
import com.galreria.api.entity.EmailSettings;
import com.galreria.api.entity.Local;
import com.galreria.api.entity.LocalActivityStatus;
import com.galreria.api.entity.PhoneSettings;
import com.galreria.api.entity.Photo;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.entity.User;
import com.galreria.api.entity.ValueHolder;
import com.galreria.util.providers.ResourceProvider;
import com.galreria.widget.BoxedButton;

import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.NonNull;
import lombok.Value;

import timber.log.Timber;

/**
 * Lombok generates the builder used by from, plus getters, setters, equals and hashCode for every
 * field.
 */
@Builder
@Data
public class TabProfileViewModel {

    Local local;
    Dashboard dashboard;
    User user;
    ProfileSettings profileSettings;
    boolean mobilePushNotificationsEnabled;
    boolean emailNotificationsEnabled;
    boolean phoneSmsNotificationsEnabled;
    boolean messengerNotificationsEnabled;
    /**
     * True while completionPercentage is below 100, so the completion box hides only once all ten
     * checks pass.
     */
    boolean completionContainerVisible;
    /**
     * Ranges from 0 to 100 in steps of 10.
     */
    int completionPercentage;
    String appVersionName;
    BoxedButton.Style generalInformationStyle;
    BoxedButton.Style localHostInformationStyle;
    BoxedButton.Style contactAndIdentificationStyle;
    String generalInformationStyleSubtitle;
    String localHostInformationStyleSubtitle;
    String contactAndIdentificationStyleSubtitle;
    boolean generalInformationCompleted;
    boolean localHostInformationCompleted;
    boolean contactAndIdentificationCompleted;
    String membershipSubtitle;
    String currency;
    String localActivityStatusTitle;
    boolean localActivityStatusVisible;

    @Value
    public static class UserViewModel {
        private final Photo profilePhoto;
        private final Photo coverPhoto;
        private final String userName;

        /**
         * The cover photo comes from the user's location rather than the user, so a user without a
         * location gets a null cover and an error log entry.
         */
        public UserViewModel(User user) {
            if (user.getLocation() != null) {
                coverPhoto = user.getLocation().getPhoto();
            } else {
                coverPhoto = null;
                Timber.e("UserViewModel created without coverPhoto, because location is null");
            }
            profilePhoto = user.getProfilePhoto();
            userName = user.getName();
        }
    }

    public static TabProfileViewModel from(@NonNull ResourceProvider resources, @NonNull User user, @NonNull Local local, @NonNull ProfileSettings settings) {
        TabProfileViewModelBuilder builder = TabProfileViewModel.builder();
        builder.user(user);
        builder.local(local);
        // This factory never fills the dashboard and leaves it null.
        builder.dashboard(null);
        builder.profileSettings(settings);

        boolean isGeneralInformationCompleted = isGeneralInformationCompleted(local);
        boolean isLocalHostInformationCompleted = isLocalHostInformationCompleted(settings);
        boolean isContactAndIdentificationCompleted = isContactAndIdentificationCompleted(settings);
        // Five general checks, four host checks and one contact check make ten points, and ten
        // points times ten is 100.
        builder.completionContainerVisible(getProfileCompletionPercentage(local, settings) < 100);
        builder.completionPercentage(getProfileCompletionPercentage(local, settings));
        builder.generalInformationCompleted(isGeneralInformationCompleted);
        builder.localHostInformationCompleted(isLocalHostInformationCompleted);
        builder.contactAndIdentificationCompleted(isContactAndIdentificationCompleted);

        builder.generalInformationStyle(isGeneralInformationCompleted           ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        builder.localHostInformationStyle(isLocalHostInformationCompleted       ? BoxedButton.Style.CHECKED : BoxedButton.Style.BLANK);
        // Unfinished general and host sections show BLANK, while an unfinished contact section
        // shows ATTENTION.
        builder.contactAndIdentificationStyle(isContactAndIdentificationCompleted     ? BoxedButton.Style.CHECKED : BoxedButton.Style.ATTENTION);
        // Completed sections get an empty subtitle, and only missing ones carry a hint string.
        builder.generalInformationStyleSubtitle(isGeneralInformationCompleted       ? "" : resources.getString(R.string.profile_general_information_missing));
        builder.localHostInformationStyleSubtitle(isLocalHostInformationCompleted   ? "" : resources.getString(R.string.profile_local_information_missing));
        builder.contactAndIdentificationStyleSubtitle(isContactAndIdentificationCompleted ? "" : resources.getString(R.string.profile_contact_and_identification_missing));

        // Each channel toggle is on when that channel has any notification enabled.
        builder.mobilePushNotificationsEnabled(settings.getNotifications().getValue().getMobilePush().isAnyEnabled());
        builder.emailNotificationsEnabled(settings.getNotifications().getValue().getEmail().isAnyEnabled());
        builder.phoneSmsNotificationsEnabled(settings.getNotifications().getValue().getPhoneSms().isAnyEnabled());
        builder.messengerNotificationsEnabled(settings.getNotifications().getValue().getMessenger().isAnyEnabled());
        builder.membershipSubtitle(getMembershipSubtitle(resources, user));
        builder.localActivityStatusTitle(getLocalActivityStatusTitle(local));
        // The status row is shown only for notVerified guides, and every other status hides it.
        builder.localActivityStatusVisible(local.getGuideStatus() == LocalActivityStatus.ActivityStatus.notVerified);
        builder.currency(user.getPreferences().getCurrency());
        builder.appVersionName(resources.getStringFormatted(R.string.profile_tab_version_template, MainApplication.utils.getVersion()));
        return builder.build();
    }

    private static String getLocalActivityStatusTitle(@NonNull final Local local) {
        boolean isLocalActive = local.getGuideStatus() == LocalActivityStatus.ActivityStatus.active;
        // Active guides get the deactivate label, and every other status, notVerified included,
        // gets the activate label. The text comes from the application-wide
        // MainApplication.resources, not from the provider passed to from.
        int resID = isLocalActive ? R.string.profile_tab_local_activity_status_deactivate : R.string.profile_tab_local_activity_status_activate;
        return MainApplication.resources.getString(resID);
    }

    private static String getMembershipSubtitle(ResourceProvider resources, @NonNull User user) {
        // Without an expiry date the subtitle is null. Otherwise the short formatted date is
        // inserted into the label.
        if (user.getMembership().getExpires() != null) {
            return String.format(resources.getString(R.string.membership_expiration_label),
                    user.getMembership().getExpireDateFormattedShort());
        } else {
            return null;
        }
    }

    private static int getProfileCompletionPercentage(@NonNull Local local, @NonNull ProfileSettings settings) {
        // Example: full general info (5) plus two of four host fields (2) plus an unverified phone
        // (0) gives 7, which becomes 70.
        return (getGeneralInformationCompletion(local) + getLocalHostInformationCompletion(settings) + getContactAndIdentificationCompleted(settings)) * 10;
    }

    private static int getContactAndIdentificationCompleted(@NonNull ProfileSettings settings) {
        return isContactAndIdentificationCompleted(settings) ? 1 : 0;
    }

    private static boolean isContactAndIdentificationCompleted(@NonNull ProfileSettings settings) {
        // Both email and phone must score 1, which for settings objects means they are verified.
        // One missing or unverified value makes the section incomplete.
        return isValueCompleted(settings.getEmail()) + isValueCompleted(settings.getPhone()) == 2;
    }

    private static int getGeneralInformationCompletion(@NonNull Local local) {
        // Five one-point checks. For example, an empty photo list or a blank about-me text each
        // drop one point.
        return isValueCompleted(local.getName()) + isValueCompleted(local.getLocation()) + isValueCompleted(local.getPhotos()) + isValueCompleted(local.getLanguages()) + isValueCompleted(local.getAboutMe());
    }

    private static int getLocalHostInformationCompletion(@NonNull ProfileSettings profileSettings) {
        // Four one-point checks. The section counts as complete only when the sum is exactly 4.
        return isValueCompleted(profileSettings.getShortDescription()) + isValueCompleted(profileSettings.getTourDescription()) + isValueCompleted(profileSettings.getActivities()) + isValueCompleted(profileSettings.getPrice());
    }

    private static boolean isLocalHostInformationCompleted(@NonNull ProfileSettings settings) {
        return getLocalHostInformationCompletion(settings) == 4;
    }

    // Returns 1 when the value counts as filled in, 0 otherwise; value holders are unwrapped.
    private static int isValueCompleted(Object value) {
        // Null is checked first, and holders are unwrapped recursively, so a holder wrapping null
        // or an empty list also scores 0.
        if (value == null) {
            return 0;
        }
        if (value instanceof ValueHolder) {
            return isValueCompleted(((ValueHolder) value).getValue());
        }
        if (value instanceof List) {
            if (((List) value).isEmpty()) {
                return 0;
            }
        }
        // Phone and email settings score 0 when present but not verified.
        if (value instanceof PhoneSettings) {
            if (!((PhoneSettings) value).isVerified()) {
                return 0;
            }
        }
        if (value instanceof EmailSettings) {
            if (!((EmailSettings) value).isVerified()) {
                return 0;
            }
        }
        // Empty text scores 0. Any other non-null object, such as a location or a price, falls
        // through and scores 1.
        if (value instanceof CharSequence) {
            if (TextUtils.isEmpty((CharSequence) value)) {
                return 0;
            }
        }
        return 1;
    }

    private static boolean isGeneralInformationCompleted(Local local) {
        // All five general checks must pass.
        return getGeneralInformationCompletion(local) == 5;
    }

    public UserViewModel getUserViewModel() {
        // Each call builds a fresh UserViewModel from the current user field, so a user set later
        // through the setter is reflected.
        return new UserViewModel(user);
    }
}
