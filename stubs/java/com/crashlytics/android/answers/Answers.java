// Stand-in for Answers (com.crashlytics.android.answers): keeps the logged events in a list so a run
// can see them; sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private final List<AnswersEvent<?>> loggedEvents = new ArrayList<>();

    /** The Answers kit handed to Fabric.with; as in the SDK, Fabric must be set up first. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logLogin(LoginEvent event) {
        record(event);
    }

    public void logSignUp(SignUpEvent event) {
        record(event);
    }

    public void logContentView(ContentViewEvent event) {
        record(event);
    }

    public void logSearch(SearchEvent event) {
        record(event);
    }

    public void logInvite(InviteEvent event) {
        record(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent event) {
        record(event);
    }

    private synchronized void record(AnswersEvent<?> event) {
        loggedEvents.add(event);
    }

    public synchronized List<AnswersEvent<?>> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
