package com.galreria.mvp.view;

import com.galreria.api.entity.NotificationSettings;

/**
 * Mobile notification settings screen: progress, loaded settings, and errors as Throwable or text.
 */
public interface MobileNotificationsSettingsView {

    void showProgress(boolean show);

    void onError(Throwable error);

    void showNotificationSettings(NotificationSettings notificationSettings);

    void showErrorMessage(String errorMessage);
}
