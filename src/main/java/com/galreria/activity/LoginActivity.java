/*
 * Runs the Facebook sign-in screen. A tap on the Facebook button starts the SDK login, and its
 * result comes back through onActivityResult and the CallbackManager into the Single from
 * facebookLoginObservable. That Single's access token goes to the backend, then to the user
 * session, and on success the main screen opens. On cancel or any error, the screen starts a fresh
 * copy of itself and shows a toast. The chain is subscribed once in onCreate and cancelled in
 * onDestroy, so callbackManager must exist before initFacebookLogin runs.
 */
package com.galreria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galreria.MainApplication;
import com.galreria.R;
import com.galreria.activity.base.BaseActivity;
import com.galreria.api.AuthBody;
import com.galreria.event.LoginCanceledEvent;
import com.galreria.exceptions.FbLoginCanceledException;
import com.galreria.util.ConfigurationConstants;
import com.galreria.util.ProgressDialogHelper;
import com.galreria.util.UrlViewSpannable;
import com.galreria.util.Utils;

import java.util.Arrays;

import rx.Single;
import rx.Subscription;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

    /**
     * Shared helper, used here only for the terms and privacy URLs.
     */
    private Utils utils = Utils.getInstance();
    /**
     * Receives the SDK's activity results from onActivityResult and hands them to the callback
     * registered in facebookLoginObservable.
     */
    private CallbackManager callbackManager;
    private ProgressDialogHelper progressHelper;
    /**
     * Set once per instance by initFacebookLogin and kept so onDestroy can cancel the chain.
     */
    private Subscription loginSubscription;

    @BindView(R.id.login_terms_and_policy)
    TextView termsAndPolicyLinks;

    /**
     * Starts a new instance from any Context; restartLoginActivity uses it for another attempt
     * after a failure.
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy.
        MainApplication.bus.register(this);

        // The SDK is set up before the CallbackManager and LoginManager calls below use it.
        FacebookSdk.sdkInitialize(this);

        progressHelper = new ProgressDialogHelper();

        // Must exist before initFacebookLogin, whose subscription registers the callback against
        // it.
        callbackManager = CallbackManager.Factory.create();
        initFacebookLogin();
    }

    private void initFacebookLogin() {

        // A session left from an earlier login is cleared first, so the login that follows starts
        // with no signed-in user.
        if (MainApplication.userSession.isLoggedIn()) {
            MainApplication.userSession.logOut();
        }

        // Subscribed once, at creation. Nothing is emitted until the Facebook callback fires after
        // the button is tapped, so each instance handles a single login result. doOnEach shows the
        // dialog when Facebook reports a result, whether success or error, and it stays up until
        // the backend login has ended. onDestroy cancels a login still running.
        loginSubscription = facebookLoginObservable()
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doOnEach(obj -> progressHelper.showProgressDialog(this))
                .doOnSuccess(t -> Timber.i("Successful init."))
                .flatMap(authBody -> MainApplication.galreRiaApiV1.facebookLogin(authBody))
                .flatMap(authResponse -> MainApplication.userSession.onUserLogIn(authResponse, "Facebook"))
                .observeOn(MainApplication.rxSchedulers.getUiScheduler())
                .doAfterTerminate(() -> progressHelper.dismissProgressDialog())
                .subscribe(user -> {
                            // The session has already taken the backend reply by this point, so
                            // the main screen opens and this one finishes.
                            openMainActivity();
                            Toast.makeText(this, R.string.login_success_message, Toast.LENGTH_SHORT).show();
                        }, error -> {
                            String message;
                            // FbLoginCanceledException is raised by onCancel in the callback, and
                            // this branch also posts LoginCanceledEvent. Every branch restarts the
                            // screen, because the Single has ended and this instance cannot take a
                            // second result.
                            if (error instanceof FbLoginCanceledException) {
                                message = "Login is canceled";
                                Timber.i(message);
                                onLoginCanceled();
                                restartLoginActivity();
                            } else if (error instanceof FacebookException) {
                                message = "Facebook Login failed: " + error.toString();
                                Timber.e(error, message);
                                restartLoginActivity();
                            } else {
                                message = "Login failed: " + error.toString();
                                Timber.e(error, message);
                                restartLoginActivity();
                            }
                            // The toast shows the same text that was logged.
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }

                );
    }

    /**
     * A new instance brings a new subscription and an enabled Facebook button, which this instance
     * no longer has after one attempt.
     */
    private void restartLoginActivity() {
        LoginActivity.startLoginActivity(this);
        finish();
    }

    private void openMainActivity() {
        MainActivity.startActivity(this);
        finish();
    }

    /**
     * On subscribe, registers a callback with LoginManager. Success becomes an AuthBody holding
     * the access token and a null second field, cancel becomes FbLoginCanceledException, and SDK
     * errors pass straight through. A Single ends on its first signal, so only one result is
     * delivered.
     */
    private Single<AuthBody> facebookLoginObservable() {

        return Single.create(subscriber -> {

                    FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            String accessToken = loginResult.getAccessToken().getToken();
                            // Asks the SDK to load the profile for the new token; nothing here
                            // waits for it.
                            Profile.fetchProfileForCurrentAccessToken();
                            AuthBody authBody = new AuthBody(accessToken, null);
                            subscriber.onSuccess(authBody);
                        }

                        @Override
                        public void onCancel() {
                            subscriber.onError(new FbLoginCanceledException("Login Canceled"));
                        }

                        @Override
                        public void onError(FacebookException error) {
                            subscriber.onError(error);
                        }
                    };

                    LoginManager.getInstance().registerCallback(callbackManager, callback);
                }
        );
    }

    /**
     * Used by both the cancel path and back, so bus subscribers hear about either.
     */
    private void onLoginCanceled() {
        MainApplication.bus.post(new LoginCanceledEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.bus.unregister(this);
        // Stops a chain that is still running from navigating or showing toasts after this
        // activity is gone.
        loginSubscription.unsubscribe();
    }

    @OnClick(R.id.login_with_facebook)
    void onFacebookLoginButtonClick(View v) {
        // Disabled so a second tap cannot start another login while this instance can take only
        // one result; nothing here enables it again.
        v.setEnabled(false);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(ConfigurationConstants.FACEBOOK_READ_PERMISSIONS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback in facebookLoginObservable never fires and the
        // chain never emits.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancelled login for bus listeners.
        onLoginCanceled();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the text follows the current string resources and URLs.
        refreshTermsAndPolicyLinks();
    }

    /**
     * Joins part1, part2, part3 and part4, then makes part2 the terms span and part4 the policy
     * span. For example, with lengths 10, 5, 4 (padding included) and 6, terms covers 10 to 15 and
     * policy covers 19 to 25.
     */
    private void refreshTermsAndPolicyLinks() {
        String part1 = getResources().getString(R.string.login_terms_and_policy_part1);
        String part2 = getResources().getString(R.string.login_terms_and_policy_part2);
        // The padding spaces count in part3.length(), so the policy offsets below include them.
        String part3 = " " + getResources().getString(R.string.login_terms_and_policy_part3) + " ";
        String part4 = getResources().getString(R.string.login_terms_and_policy_part4);

        SpannableStringBuilder spannable = new SpannableStringBuilder(part1 + part2 + part3 + part4);

        UrlViewSpannable termsSpannable = new UrlViewSpannable(this, utils.getTermsOfServiceUrl());
        UrlViewSpannable policySpannable = new UrlViewSpannable(this, utils.getPrivacyPolicyUrl());

        int end = part1.length() + part2.length();
        spannable.setSpan(termsSpannable, part1.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = part1.length() + part2.length() + part3.length();
        end = start + part4.length();
        spannable.setSpan(policySpannable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsAndPolicyLinks.setText(spannable);
        // Without a movement method, the TextView shows the spans but does not pass taps to them.
        termsAndPolicyLinks.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.login_sign_in)
    void onEmailLoginButtonClick() {
        EmailLoginActivity.startLoginActivity(this);
        finish();
    }

    @OnClick(R.id.login_close)
    void onCloseButtonClicked() {
        // Close goes through onBackPressed, so it also posts LoginCanceledEvent.
        onBackPressed();
    }

    @OnClick(R.id.create_new_account)
    void onCreateNewAccountButtonClick() {
        EmailSignupActivity.startActivity(this);
        finish();
    }
}
