package com.galreria.mvp.view;

import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.ProfileSettings;

/**
 * SMS notification settings screen: progress, loaded notification and profile settings, and errors
 * as Throwable or text.
 */
public interface SmsNotificationsSettingsView {

    void showProgress(boolean show);

    void onError(Throwable error);

    void showNotificationSettings(NotificationSettings notificationSetting);

    void showErrorMessage(String errorMessage);

    void showProfileSettings(ProfileSettings profileSetting);
}
