/*
 * Reports user activity to Fabric's Answers and Crashlytics services through the Analytics
 * interface. Each reporting method builds an Answers event from its arguments and sends it through
 * Answers.getInstance(). Lifecycle messages go to the Crashlytics log instead, and only once
 * Fabric has been initialized. The methods share no state between calls, so they can be called in
 * any order.
 */
package com.galreria.analytics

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
import com.galreria.MainApplication
import com.galreria.api.entity.Duration
import com.galreria.api.entity.PriceInfo
import com.galreria.api.entity.User
import com.galreria.session.UserSession
import io.fabric.sdk.android.Fabric
import java.math.BigDecimal
import java.util.Currency

class FabricAnalyticsImpl(
        val mainApplication: MainApplication,
        val userSession: UserSession
) : Analytics {
    override fun logMessage(message: String?) {
    }

    override fun viewLocal(localId: Long?) {
    }

    override fun viewLocal30Sec(localId: Long?) {
    }

    override fun login(loginMethod: String) {
        // The login is always recorded as successful, and the method string is passed through
        // unchanged.
        Answers.getInstance().logLogin(LoginEvent()
                .putMethod(loginMethod)
                .putSuccess(true))
    }

    override fun logLifecycle(className: String, eventName: String) {
        // When Fabric is not initialized, the lifecycle event is dropped. Otherwise it is logged
        // at verbose level as ClassName#eventName, for example MainActivity#onResume.
        if (Fabric.isInitialized()) {
            Crashlytics.log(Log.VERBOSE, "Lifecycle", "$className#$eventName")
        }
    }

    override fun logContentViewEvent(name: String, type: String, id: String) {
        Answers.getInstance().logContentView(ContentViewEvent()
                .putContentName(name)
                .putContentType(type)
                .putContentId(id))
    }

    override fun logCitySearch(query: String) {
        // The raw query text is sent as the search term, with no trimming or filtering.
        Answers.getInstance().logSearch(SearchEvent().putQuery(query))
    }

    override fun logInvite() {
        Answers.getInstance().logInvite(InviteEvent())
    }

    override fun signUp(signUpMethod: String) {
        // As with login, every sign-up reported here is marked successful.
        Answers.getInstance().logSignUp(SignUpEvent()
                .putMethod(signUpMethod)
                .putSuccess(true))
    }

    override fun allowLocation() {

    }

    override fun disallowLocation() {

    }

    override fun enableLocation() {

    }

    override fun notEnableLocation() {

    }

    override fun becomeLocal() {

    }

    override fun bookLocal() {

    }

    override fun membershipSelected(price: PriceInfo, duration: Duration) {
        // Converts the plan length into a month count, which becomes the checkout item count; for
        // example, MONTH_12 gives 12. This when is exhaustive, so adding a Duration constant
        // requires a new branch here.
        val qtyDuration = when (duration) {
            Duration.MONTH_1 -> 1
            Duration.MONTH_3 -> 3
            Duration.MONTH_12 -> 12
        }

        Answers.getInstance().logStartCheckout(StartCheckoutEvent()
                .putCurrency(Currency.getInstance(price.currency))
                .putItemCount(qtyDuration)
                .putTotalPrice(BigDecimal(price.fullPrice))
        )
    }

    override fun buyMembership(priceInfo: PriceInfo?) {
        // A null priceInfo sends nothing. Otherwise the purchase is marked successful, with
        // fullPrice as the item price.
        priceInfo?.let {
            Answers.getInstance().logPurchase(PurchaseEvent()
                    .putCurrency(Currency.getInstance(it.currency))
                    .putItemPrice(BigDecimal(it.fullPrice))
                    .putSuccess(true)
            )
        }
    }

    override fun upfrontPayment(priceInfo: PriceInfo?) {

    }

    override fun contactLocal() {

    }

    override fun onUserLoaded(user: User?) {
    }
}
