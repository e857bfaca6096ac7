package com.galreria.mvp.view;

import com.galreria.api.entity.NotificationSettings;

/**
 * Messenger notification settings screen: progress, content visibility, loaded settings, and
 * errors as Throwable or text.
 */
public interface MessengerNotificationSettingsView {

    void showProgress(boolean show);

    void onError(Throwable error);

    void showNotificationSettings(NotificationSettings notificationSettings);

    void showErrorMessage(String errorMessage);

    void showContentViews(boolean show);
}
