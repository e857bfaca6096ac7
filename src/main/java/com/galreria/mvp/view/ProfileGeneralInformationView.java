package com.galreria.mvp.view;

import com.galreria.api.entity.Local;
import com.galreria.api.entity.ProfileSettings;

/**
 * General profile screen: progress, error text, and the loaded Local and profile settings.
 */
public interface ProfileGeneralInformationView {

    void showProgress(boolean show);

    void showErrorMessage(String message);

    void showLocal(Local local);

    void showProfileSettings(ProfileSettings profile);
}
