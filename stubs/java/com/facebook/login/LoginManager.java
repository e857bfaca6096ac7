// Stand-in for the Facebook SDK (com.facebook.login): no Facebook dialog. A login started with
// logInWithReadPermissions is answered by whoever stands in for the user: a run or a test calls
// answerWithToken / answerWithCancel / answerWithError on LoginManager.getInstance(), before the
// login (the answer waits for it) or while it is open. The registered FacebookCallback gets the
// answer; without one the login stays open, like a dialog nobody touches.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private Answer pendingAnswer;
    private Set<String> openLoginPermissions;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /** The callback of the last registration gets the answers (each login screen registers its own). */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager is ignored here; the SDK registers the callback with it and delivers
        // the answer through its onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        synchronized (this) {
            openLoginPermissions = new HashSet<>(permissions);
        }
        deliverIfAnswered();
    }

    public void logOut() {
        // Here only the current token is cleared; the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Stand-in hook: the user logs in; the callback gets a LoginResult with this access token. */
    public void answerWithToken(String accessToken) {
        answer(new Answer(accessToken, false, null));
    }

    /** Stand-in hook: the user cancels the login. */
    public void answerWithCancel() {
        answer(new Answer(null, true, null));
    }

    /** Stand-in hook: the login fails with a FacebookException carrying this message. */
    public void answerWithError(String message) {
        answer(new Answer(null, false, message));
    }

    private void answer(Answer answer) {
        synchronized (this) {
            pendingAnswer = answer;
        }
        deliverIfAnswered();
    }

    private void deliverIfAnswered() {
        Answer answer;
        FacebookCallback<LoginResult> target;
        Set<String> permissions;
        synchronized (this) {
            if (openLoginPermissions == null || pendingAnswer == null) {
                return;
            }
            answer = pendingAnswer;
            permissions = openLoginPermissions;
            target = callback;
            pendingAnswer = null;
            openLoginPermissions = null;
        }
        if (target == null) {
            return;
        }
        if (answer.token != null) {
            AccessToken token = new AccessToken(answer.token);
            AccessToken.setCurrentAccessToken(token);
            // Every requested permission counts as granted and none as denied. The SDK instead
            // reports what the user actually granted or declined.
            target.onSuccess(new LoginResult(token, permissions, Collections.emptySet()));
        } else if (answer.cancel) {
            target.onCancel();
        } else {
            target.onError(new FacebookException(answer.errorMessage));
        }
    }

    private static final class Answer {
        final String token;
        final boolean cancel;
        final String errorMessage;

        Answer(String token, boolean cancel, String errorMessage) {
            this.token = token;
            this.cancel = cancel;
            this.errorMessage = errorMessage;
        }
    }
}
