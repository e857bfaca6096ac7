/*
 * Manages changing and verifying the account email. On attach it loads profile settings, and both
 * that load and later email updates pass through onEmailUpdate, which records the address in
 * currentEmail, toggles the verification section and disables submit. Text callbacks compare the
 * input with currentEmail to enable submit and clear shown errors. Update, verify and resend each
 * make one API call with progress on the UI scheduler. Verification failures open a failure
 * dialog, while the other request failures go to onRxError.
 */
package com.galreria.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.entity.EmailSettings;
import com.galreria.api.entity.PostEmailParams;
import com.galreria.api.entity.PostEmailResponse;
import com.galreria.api.entity.PostEmailVerificationParams;
import com.galreria.api.entity.ProfileSettings;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.mvp.presenter.base.AbsBasePresenter;
import com.galreria.mvp.view.UpdateEmailView;
import com.galreria.session.UserSession;
import com.galreria.util.Utils;
import com.galreria.util.rx.RxSchedulers;

import rx.Single;

public class UpdateEmailPresenterImpl extends AbsBasePresenter implements UpdateEmailPresenter {
    private final UpdateEmailView view;
    private final UserSession userSession;
    private final GalreRiaApiV1 galreRiaApiV1;
    private final RxSchedulers rxSchedulers;
    private final HttpExceptionToResponse http2response;
    /**
     * Address last reported by the server, or null when none is known; onEmailTextChanged uses it
     * to keep submit disabled for an unchanged address.
     */
    private String currentEmail;

    public UpdateEmailPresenterImpl(UpdateEmailView view,
                                    UserSession userSession,
                                    GalreRiaApiV1 galreRiaApiV1,
                                    RxSchedulers rxSchedulers,
                                    HttpExceptionToResponse http2response) {
        this.view = view;
        this.userSession = userSession;
        this.galreRiaApiV1 = galreRiaApiV1;
        this.rxSchedulers = rxSchedulers;
        this.http2response = http2response;
    }

    @Override
    public void onAttach() {
        super.onAttach();

        add(loadDataObservable()
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(settings -> onEmailUpdate(settings.getEmail()), this::onRxError));
    }

    private Single<ProfileSettings> loadDataObservable() {
        return galreRiaApiV1.getProfileSettings(userSession.getUserId());
    }

    @Override
    public void onEmailVerifyClicked(String email) {
        // The argument is sent as PostEmailVerificationParams; a non-success response and a
        // request error both end in onVerificationFailed rather than onRxError, so the user gets
        // the failure dialog either way.
        add(galreRiaApiV1.postEmailVerification(userSession.getUserId(), new PostEmailVerificationParams(email))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // On success the verification section is hidden before the confirmation
                        // shows.
                        view.showVerification(false);
                        view.showVerificationSuccessMessage();
                        view.hideKeyboard();
                    } else {
                        onVerificationFailed();
                    }
                }, e -> {
                    onVerificationFailed();
                }));
    }

    /**
     * Marks the code field as failed; onVerificationCodeChanged clears that mark on the next edit.
     */
    private void onVerificationFailed() {
        view.showVerificationFailedError(true);
        view.hideKeyboard();
        view.showVerificationFailedDialog();
    }

    @Override
    public void onEmailUpdateClicked(@NonNull String email) {
        // An invalid address is rejected locally without a request, and the error clears again in
        // onEmailTextChanged.
        if (!Utils.isValidEmail(email)) {
            view.showInvalidEmailError(true);
            return;
        }
        add(galreRiaApiV1.postEmail(userSession.getUserId(), new PostEmailParams(email))
                .onErrorResumeNext(http2response.invoke(PostEmailResponse.class))
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(response -> {
                    // Runs before the error check, so the shown email, the verification section
                    // and the disabled submit are refreshed even when getError is set; a null
                    // email only disables submit.
                    onEmailUpdate(response.getEmail());

                    if (response.getError() == null) {
                        // email update success
                        if (response.getEmail().isVerified()) {
                            // A success message shows only for an address that is already
                            // verified; otherwise onEmailUpdate has already opened the
                            // verification section.
                            view.showEmailUpdateSuccessMessage();
                        }
                        view.hideKeyboard();
                    } else {
                        // EMAIL_EXISTS marks the address as taken; every other code gets the
                        // generic message.
                        switch (response.getError()) {
                            case EMAIL_EXISTS:
                                view.showEmailTakenError(true);
                                view.hideKeyboard();
                                break;
                            default:
                                view.showGenericErrorMessage();
                                view.hideKeyboard();
                        }
                    }
                }, this::onRxError));
    }

    @Override
    public void onVerificationCodeResendSubmit() {
        add(galreRiaApiV1.settingsResendEmailVerification(userSession.getUserId())
                .observeOn(rxSchedulers.getUiScheduler())
                .doOnSubscribe(() -> view.showProgress(true))
                .doAfterTerminate(() -> view.showProgress(false))
                .subscribe(response -> {
                    // A non-success response shows nothing.
                    if (response.isSuccess()) {
                        view.showVerificationResendSuccessMessage();
                    }
                }, this::onRxError));
    }

    private void onEmailUpdate(@Nullable EmailSettings email) {
        currentEmail = email != null ? email.getValue() : null;

        if (email != null) {
            view.showEmail(email.getValue());
            view.showVerification(!email.isVerified());
        }

        // Submit is disabled after every update because the field now matches currentEmail until
        // the user edits it again.
        view.enableEmailSubmitButton(false);
    }

    @Override
    public void onResendButtonClicked(String email) {
        // The email argument is not used; the resend request itself is made in
        // onVerificationCodeResendSubmit.
        view.showVerificationResendDialog();
    }

    @Override
    public void onVerificationCodeChanged(String verificationCode) {
        view.enableEmailVerifyButton(!TextUtils.isEmpty(verificationCode));
        view.showVerificationFailedError(false);
    }

    @Override
    public void onEmailTextChanged(String email) {
        final boolean enable = !TextUtils.isEmpty(email) && !email.equals(currentEmail);

        view.enableEmailSubmitButton(enable);
        view.showInvalidEmailError(false);
        view.showVerification(false);
        view.showEmailTakenError(false);
    }
}
