package com.galreria.mvp.view;

import com.galreria.api.entity.NotificationSettings;
import com.galreria.api.entity.ProfileSettings;

/**
 * Email notification settings screen: progress, the loaded notification and profile settings, and
 * errors either as a Throwable through onError or as text.
 */
public interface EmailNotificationsSettingsView {

    void showProgress(boolean show);

    void onError(Throwable throwable);

    void showErrorMessage(String errorMessage);

    void showNotificationSettings(NotificationSettings notificationSetting);

    void showProfileSettings(ProfileSettings profileSettings);
}
