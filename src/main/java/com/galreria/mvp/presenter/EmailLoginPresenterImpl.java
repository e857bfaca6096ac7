/*
 * Runs the email login screen. The form is validated first, then the login API is called and the
 * outcome is turned into view calls. A successful response goes to UserSession and then leads to
 * the main screen. An error response becomes the matching error message. Login and password-reset
 * requests are kept in one CompositeSubscription, and onDetach clears it so results stop reaching
 * a detached view.
 */
package com.galreria.mvp.presenter;

import com.galreria.analytics.Analytics;
import com.galreria.api.AuthResponse;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.ProfileLoginRequest;
import com.galreria.api.entity.ResendProfileActivationParams;
import com.galreria.api.entity.ResetPasswordParams;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.mvp.model.EmailLoginFormModel;
import com.galreria.mvp.view.EmailLoginView;
import com.galreria.session.UserSession;
import com.galreria.util.navigation.Navigation;
import com.galreria.util.rx.RxSchedulers;
import com.galreria.util.serializer.Serializer;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class EmailLoginPresenterImpl implements EmailLoginPresenter {

    private final EmailLoginView view;
    private final Analytics analytics;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final RxSchedulers rxSchedulers;
    private final Navigation navigation;
    private final Serializer serializer;
    private final UserSession userSession;

    /**
     * Holds the login and password-reset subscriptions. clear() in onDetach unsubscribes them and
     * leaves the container usable for later adds.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    @SuppressWarnings("WeakerAccess")
    public EmailLoginPresenterImpl(EmailLoginView view, Analytics analytics, GalreRiaApiV1 galreRiaApiV1, RxSchedulers rxSchedulers, Navigation navigation, Serializer serializer, UserSession userSession) {
        this.view = view;
        this.analytics = analytics;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.rxSchedulers = rxSchedulers;
        this.navigation = navigation;
        this.serializer = serializer;
        this.userSession = userSession;
    }

    @Override
    public void onClickLoginButton(EmailLoginFormModel model) {
        // A failed check has already shown its own error, so no request is sent.
        if (!validate(model)) return;

        // HttpExceptionToResponse converts HTTP error bodies back into an AuthResponse, so a
        // server error can reach the flatMap as a response with getError() set instead of as a
        // stream failure.
        add(galreRiaApiV1.profileLogin(new ProfileLoginRequest(
                model.getEmail(),
                model.getPassword()
        ))
                .observeOn(rxSchedulers.getUiScheduler())
                .onErrorResumeNext(new HttpExceptionToResponse(serializer).invoke(AuthResponse.class))
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .flatMap(response -> {
                    // Login counts as successful only when there is no error code and there is a
                    // user id. The response then goes to UserSession, and its result becomes the
                    // user seen by the subscriber.
                    if (response.getError() == null && response.getUserId() != null) {
                        return userSession.onUserLogIn(response, "Email");
                    } else {
                        onAuthResponseError(model, response);
                        // The view has already shown the error, so a null user is emitted and the
                        // stream completes normally. The subscriber then only logs the null.
                        return Single.just(null);
                    }
                })
                .subscribe(user -> {
                    if (user != null) {
                        analytics.login("Email");
                        navigation.goToMain();
                    } else {
                        Timber.e("User is null after EmailLogin");
                    }
                }, e -> {
                    Timber.e(e, "Login failed: " + e.toString());
                    view.showInvalidPostDataError();
                    // Every failure that reaches this handler, including one from the UserSession
                    // step, shows the generic error and logs the session out, so a session step
                    // that fails partway does not leave a logged-in state.
                    userSession.logOut();
                }));
    }

    /**
     * Maps the error code to a view message. Codes not listed fall back to the generic
     * invalid-data error. EMAIL_NOT_CONFIRMED passes the email the user typed to the dialog.
     */
    private void onAuthResponseError(EmailLoginFormModel model, AuthResponse response) {
        switch (response.getError()) {
            case INCORRECT_EMAIL_OR_PASSWORD: {
                view.showIncorrectEmailOrPasswordError();
                break;
            }
            case INVALID_POST_DATA: {
                view.showInvalidPostDataError();
                break;
            }
            case EMAIL_NOT_CONFIRMED: {
                view.showEmailNotConfirmedDialog(model.getEmail());
                break;
            }
            default: {
                view.showInvalidPostDataError();
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure. An empty form shows only the
     * empty-fields error and never the invalid-email error as well.
     */
    private boolean validate(EmailLoginFormModel model) {
        if (model.isEmptyFields()) {
            view.showEmptyFieldsError();
            return false;
        }
        if (!model.isEmailValid()) {
            view.showInvalidEmailError();
            return false;
        }
        return true;
    }

    private void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    @Override
    public void onPasswordResetConfirmed(String email) {
        // Tracked like login. On success the snackbar names the email the reset was requested for.
        // Failures are only logged, and the view stays as it was apart from hiding progress.
        add(galreRiaApiV1.resetPassword(new ResetPasswordParams(email))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(
                        v -> view.showEmailSentSnackbar(email),
                        e -> Timber.e(e, "Error sending password reset"))
        );
    }

    @Override
    public void onResentEmailActivationClicked(String email) {
        // The request carries the session's user id. The response is ignored and errors are only
        // logged.
        galreRiaApiV1.resendProfileActivationEmail(new ResendProfileActivationParams(userSession.getUserId()))
                .observeOn(rxSchedulers.getUiScheduler())
                .subscribe(response -> {
                }, e -> Timber.e(e, "Error resending email"));
    }

    @Override
    public void onDetach() {
        compositeSubscription.clear();
    }

    @Override
    public void onAttach() {
    }
}
