// Stand-in for the Apphud SDK's entry object (com.apphud:ApphudSDK-Android 2.x, not served): only the members the
// app calls. There is no subscription service here, so it answers unpaid: no active subscription, no paywalls, and
// purchase and restore fail through their callbacks. Only a test's own call to the two hooks below changes that.
package com.apphud.sdk

import android.app.Activity
import android.content.Context
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import java.util.UUID

object Apphud {

    /** Test hook: the paywalls the service would hand over (none unless a test supplies them). */
    @JvmStatic
    var testPaywalls: List<ApphudPaywall> = emptyList()

    /** Test hook: whether the service reports an active subscription (false unless a test sets it). */
    @JvmStatic
    var testActiveSubscription: Boolean = false

    private val deviceUserId = UUID.randomUUID().toString()

    /**
     * Drops the listener, so no callback runs, unlike Apphud, which calls it as data loads.
     */
    fun setListener(listener: ApphudListener) {
    }

    fun start(context: Context, apiKey: String) {
    }

    fun collectDeviceIdentifiers() {
    }

    fun userId(): String = deviceUserId

    fun paywalls(): List<ApphudPaywall> = testPaywalls

    fun hasActiveSubscription(): Boolean = testActiveSubscription

    fun restorePurchases(
        callback: (List<ApphudSubscription>?, List<ApphudNonRenewingPurchase>?, ApphudError?) -> Unit
    ) {
        callback(null, null, ApphudError("Restore failed: no billing service"))
    }

    fun purchase(
        activity: Activity,
        product: ApphudProduct,
        offerIdToken: String?,
        oldToken: String?,
        replacementMode: Int?,
        block: ((ApphudPurchaseResult) -> Unit)?
    ) {
        block?.invoke(ApphudPurchaseResult(null, ApphudError("Purchase failed: no billing service")))
    }
}
