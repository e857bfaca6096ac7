/*
 * Runs the email signup screen. The form is validated, an account is created through the API, and
 * the outcome goes to view dialogs or navigation. HttpExceptionToResponse turns server error
 * bodies into CreateUserResponse so their error codes can be shown. Errors that reach the
 * subscriber show the generic form error. Requests share one CompositeSubscription, which onDetach
 * clears.
 */
package com.galreria.mvp.presenter;

import com.galreria.analytics.Analytics;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.CreateUserParams;
import com.galreria.api.entity.CreateUserResponse;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.mvp.model.EmailSignupFormModel;
import com.galreria.mvp.view.EmailSignupView;
import com.galreria.util.Utils;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;
import com.galreria.util.serializer.Serializer;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class EmailSignupPresenterImpl implements EmailSignupPresenter {

    private final EmailSignupView view;
    private final Analytics analytics;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final RxSchedulers rxSchedulers;
    private final Navigation navigation;
    private final Serializer serializer;

    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    @SuppressWarnings("WeakerAccess")
    public EmailSignupPresenterImpl(EmailSignupView view, Analytics analytics, GalreRiaApiV1 galreRiaApiV1, RxSchedulers rxSchedulers, Navigation navigation, Serializer serializer) {
        this.view = view;
        this.analytics = analytics;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
        this.serializer = serializer;
    }

    @Override
    public void onLoginClicked() {
        navigation.goToEmailLogin();
    }

    @Override
    public void onEmailExistDialogLoginClicked() {
        // Leaves the signup screen first and then opens email login. The success-dialog dismissal
        // below uses the same order.
        navigation.goBack();
        navigation.goToEmailLogin();
    }

    @Override
    public void onEmailSignupSuccessDialogDismiss() {
        navigation.goBack();
        navigation.goToEmailLogin();
    }

    @Override
    public void onConfirmButtonClicked(EmailSignupFormModel model) {
        if (!validate(model)) return;
        // The currency comes from Utils.getPreferredCurrency(), not from the form.
        CreateUserParams params = new CreateUserParams(
                model.getEmail(),
                model.getPassword(),
                model.getName(),
                Utils.getPreferredCurrency()
        );
        // The progress indicator is shown on subscribe and hidden when the request ends, whether
        // it succeeded or failed.
        add(galreRiaApiV1.createUser(params)
                .observeOn(rxSchedulers.getUiScheduler())
                .onErrorResumeNext(new HttpExceptionToResponse(serializer).invoke(CreateUserResponse.class))
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(response -> {
                    // A response with no error code counts as success. The email shown in the
                    // dialog comes from the response, not from the form.
                    if (response.getError() == null) {
                        onUserCreationSuccess(response.getEmail());
                    } else {
                        // EMAIL_EXIST opens the email-exists dialog. INVALID_POST_DATA shows the
                        // form-data error.
                        switch (response.getError()) {
                            case EMAIL_EXIST: {
                                view.showEmailExistsDialog();
                                break;
                            }
                            case INVALID_POST_DATA: {
                                view.showFormDataError();
                                break;
                            }
                        }
                    }
                }, this::onError));
    }

    /**
     * Checks run in the order empty fields, email, name. Only the first failure is reported.
     */
    private boolean validate(EmailSignupFormModel model) {
        if (model.isEmptyFields()) {
            view.showEmptyFieldsError();
            return false;
        }
        if (!model.isEmailValid()) {
            view.showInvalidEmailError();
            return false;
        }
        if (!model.isNameValid()) {
            view.showInvalidNameError();
            return false;
        }
        return true;
    }

    /**
     * The signup is recorded in analytics before the success dialog is shown.
     */
    private void onUserCreationSuccess(String email) {
        analytics.signUp("Email");
        view.showEmailSignupSuccessDialog(email);
    }

    private void add(Subscription s) {
        compositeSubscription.add(s);
    }

    /**
     * Logs the failure and shows the same form-data error used for INVALID_POST_DATA.
     */
    private void onError(Throwable throwable) {
        Timber.e(throwable, "Error in email signup");
        view.showFormDataError();
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    @Override
    public void onAttach() {
    }

}
