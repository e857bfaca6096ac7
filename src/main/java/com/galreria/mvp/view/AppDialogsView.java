/*
 * App-wide dialogs: update prompt, location access and location settings.
 */
package com.galreria.mvp.view;

public interface AppDialogsView {

    void showUpdateAppDialog(boolean force);

    void showLocationAccessDialog();

    void showLocationSettingsDialog();
}
