/*
 * Receives Apphud listener callbacks, and only the product-details callback does more than log.
 * That callback walks every pricing phase of every subscription offer, saving a currency display
 * group for each phase. It then stores the currency code of the last phase it saw.
 */
package app.subscription

import android.util.Log
import currency.CurrencyGroups
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudPaywall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionListener(private val checker: SubscriptionChecker) : ApphudListener {

    override fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>) {
        Log.d("Apphud-ChatApp", "Paywall did fully load")
    }

    override fun apphudFetchProductDetails(details: List<ProductDetails>) {
        Log.d("Apphud-ChatApp", "apphudFetchProductDetails: $details")
        // The callback returns at once, and the saves run later on an IO coroutine in a new scope.
        CoroutineScope(Dispatchers.IO).launch {
            var lastCurrencyCode = ""
            for (detail in details) {
                val offers = detail.subscriptionOfferDetails ?: continue
                for (offer in offers) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        val code = phase.priceCurrencyCode
                        val displayNo = when {
                            CurrencyGroups.FIRST.contains(code) -> 1
                            CurrencyGroups.SECOND.contains(code) -> 2
                            CurrencyGroups.THIRD.contains(code) -> 3
                            else -> 0
                        }
                        // This is called for every phase, not once per product.
                        checker.saveDisplayNo(displayNo)
                        lastCurrencyCode = code
                    }
                }
            }
            // If no phase was found, this stores the empty string, unlike FetchTiersBlock, which
            // skips empty codes.
            checker.subscriptionRepo.setCurrency(lastCurrencyCode)
        }
    }

    override fun apphudDidChangeUserID(userId: String) {
        Log.d("Apphud-ChatApp", "apphudDidChangeUserID: $userId")
    }

    override fun userDidLoad() {
        Log.d("Apphud-ChatApp", "userDidLoad")
    }
}
