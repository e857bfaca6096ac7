/*
 * Sends app events to Fabric Answers and keeps the Crashlytics user identity in step with the
 * session. onUserLoaded sets the identifier, name and a user string once. It then subscribes to
 * the session's user stream, so later sign-ins overwrite the identity and sign-outs clear it.
 * Purchases, searches, logins, sign-ups, invites, content views and checkout starts go to Answers.
 * Lifecycle notes go to the Crashlytics log, but only once Fabric is initialized.
 */
package com.galreria.analytics

import android.content.Context
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ContentViewEvent
import com.crashlytics.android.answers.InviteEvent
import com.crashlytics.android.answers.LoginEvent
import com.crashlytics.android.answers.PurchaseEvent
import com.crashlytics.android.answers.SearchEvent
import com.crashlytics.android.answers.SignUpEvent
import com.crashlytics.android.answers.StartCheckoutEvent
import com.galreria.api.entity.Duration
import com.galreria.api.entity.PriceInfo
import com.galreria.api.entity.User
import com.galreria.session.UserSession

import io.fabric.sdk.android.Fabric

import java.math.BigDecimal
import java.util.Currency

import timber.log.Timber

class FabricAnswersAnalyticsImpl constructor(val mainApplication: Context,
                                             val userSession: UserSession) : Analytics {
    override fun onUserLoaded(user: User?) {
        // A null user returns before any identity is set, and no session subscription is made.
        if (user == null) {
            return
        }
        Crashlytics.setUserIdentifier(user.id.toString())
        Crashlytics.setUserName(user.name)
        // The user's full toString is stored as a custom key only here; later updates from the
        // stream change just the id and name.
        Crashlytics.setString("User", user.toString())
        userSession.userObservable()
                .subscribe({ userOpt ->
                    if (userOpt.isPresent) {
                        crashlyticsLogUser(userOpt.get())
                    } else {
                        crashlyticsLogOutUser()
                    }
                }, { throwable ->
                    Timber.e(throwable, "Additional analytics failed to RefreshUser")
                })
    }

    override fun bookLocal() {

    }

    override fun logInvite() {
        Answers.getInstance().logInvite(InviteEvent())
    }

    private fun crashlyticsLogOutUser() {
        Crashlytics.setUserIdentifier(null)
        Crashlytics.setUserName(null)
    }

    private fun crashlyticsLogUser(user: User) {
        Crashlytics.setUserIdentifier(user.id.toString())
        Crashlytics.setUserName(user.name)
    }

    override fun becomeLocal() {
    }

    override fun contactLocal() {
    }

    override fun upfrontPayment(priceInfo: PriceInfo?) {
    }

    override fun notEnableLocation() {
    }

    override fun disallowLocation() {
    }

    override fun allowLocation() {
    }

    override fun enableLocation() {
    }

    override fun logMessage(message: String?) {
    }

    override fun buyMembership(priceInfo: PriceInfo?) {
        // A null price logs nothing. Currency.getInstance throws for an unknown currency code, and
        // that exception leaves this method.
        if (priceInfo == null) return
        Answers.getInstance().logPurchase(
                PurchaseEvent()
                        .putCurrency(Currency.getInstance(priceInfo.currency))
                        .putItemPrice(BigDecimal(priceInfo.fullPrice))
                        .putSuccess(true))
    }

    override fun logCitySearch(query: String) {
        Answers.getInstance().logSearch(SearchEvent().putQuery(query))
    }

    override fun login(loginMethod: String) {
        Answers.getInstance().logLogin(LoginEvent().putMethod(loginMethod).putSuccess(true))
    }

    override fun logContentViewEvent(name: String, type: String, id: String) {
        Answers.getInstance().logContentView(ContentViewEvent()
                .putContentName(name)
                .putContentType(type)
                .putContentId(id)
        )
    }

    override fun logLifecycle(className: String, eventName: String) {
        // Calls made before Fabric is initialized are dropped rather than passed to Crashlytics.
        if (Fabric.isInitialized()) {
            // For example, className MainActivity and eventName onResume log
            // "MainActivity#onResume" under the tag Lifecycle at verbose level.
            Crashlytics.log(Log.VERBOSE, "Lifecycle", className + "#" + eventName)
        }
    }

    override fun signUp(signUpMethod: String) {
        Answers.getInstance().logSignUp(SignUpEvent().putMethod(signUpMethod).putSuccess(true))
    }

    override fun viewLocal(localId: Long?) {
    }

    override fun viewLocal30Sec(localId: Long?) {
    }

    override fun membershipSelected(price: PriceInfo, duration: Duration) {
        // Maps the plan length to an item count; for example, MONTH_3 gives 3. The when has no
        // else branch, so a new Duration value must be added here for this to compile.
        val count = when (duration) {
            Duration.MONTH_1 -> 1
            Duration.MONTH_3 -> 3
            Duration.MONTH_12 -> 12
        }
        Answers.getInstance().logStartCheckout(StartCheckoutEvent()
                .putCurrency(Currency.getInstance(price.currency))
                .putItemCount(count)
                .putTotalPrice(BigDecimal(price.fullPrice)))
    }


}
