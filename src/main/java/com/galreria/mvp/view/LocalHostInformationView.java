package com.galreria.mvp.view;

import com.galreria.api.entity.ProfileSettings;

/**
 * Host information screen: progress, errors as Throwable or text, and the loaded profile settings.
 */
public interface LocalHostInformationView {

    void showProgress(boolean show);

    void onError(Throwable throwable);

    void showErrorMessage(String errorMessage);

    void showLocal(ProfileSettings profile);
}
