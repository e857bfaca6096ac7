package com.galreria.mvp.view;

/**
 * Contact information screen: progress, errors as Throwable or text.
 */
public interface ContactInformationView {

    void showProgress(boolean show);

    void onError(Throwable throwable);

    void showErrorMessage(String errorMessage);
}
