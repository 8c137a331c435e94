/*
 * Builds the paywall tier list from the first Apphud paywall that passes the JSON version gate and
 * whose products all carry store details, making one TierSelection per product. Popular,
 * preselected and discount flags come from the paywall JSON and are matched against each product's
 * name. While building tiers, it records a currency display group and currency code through the
 * checker. Afterwards it replaces the checker's paywall product list with the chosen paywall's
 * products.
 */
package app.subscription

import android.util.Log
import currency.CurrencyGroups
import com.apphud.sdk.Apphud
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import paywall.Tier
import paywall.TierSelection

/**
 * Builds the paywall tier list from Apphud paywalls and records the chosen paywall's products on
 * the checker.
 */
class FetchTiersBlock(private val checker: SubscriptionChecker) {

    suspend fun fetch(): List<TierSelection> {
        val tiers = arrayListOf<TierSelection>()
        var searchDone = false

        for (paywall in Apphud.paywalls()) {
            Log.d("Apphud-ChatApp", "PaywallJson: ${paywall.json}")

            val json = paywall.json
            // Each of these values is null unless its key is present and holds a String.
            val popularTarget = if (!json.isNullOrEmpty() && json.containsKey("popularProduct")) json["popularProduct"] as? String else null
            val preselected = if (!json.isNullOrEmpty() && json.containsKey("selectedProduct")) json["selectedProduct"] as? String else null
            // Both the discount target and its percentage come from the first entry of the
            // customizations list.
            val discountTarget = if (json.isNullOrEmpty()) null
            else firstCustomization(json)?.get("product") as? String
            // A percentage is read only when a target exists, and it must be a Double: 12.5 rounds
            // to 13, while an integer such as 15 fails the cast and yields 0.
            val discountPercent = if (!discountTarget.isNullOrEmpty() && !json.isNullOrEmpty()) {
                (firstCustomization(json)?.get("discount") as? Double ?: 0.0).roundToInt()
            } else 0

            // The paywall applies only when version 10 lies within [minVersion, maxVersion]; a maxVersion of 0 means no upper bound
            val versionGateOpen = !json.isNullOrEmpty()
                    && json.containsKey("minVersion") && json.containsKey("maxVersion")
                    && 10 >= (json["minVersion"] as? Int ?: 0)
                    && ((json["maxVersion"] as? Int ?: 0) == 0 || 10 <= (json["maxVersion"] as? Int ?: 0))

            // Only the first matching paywall is used
            if (!(versionGateOpen && !searchDone)) continue

            val products = paywall.products ?: continue
            if (products.isEmpty()) continue
            // Any product without store details skips the whole paywall without setting
            // searchDone, so a later paywall can still be chosen.
            if (products.any { it.productDetails == null }) continue

            for (product in products) {
                // Only offers whose base plan id equals the product name count. A product with no
                // offer details gets no tier, yet the paywall is still marked as chosen.
                val matching = product.productDetails?.subscriptionOfferDetails
                    ?.filter { it.basePlanId == product.name }
                    ?: continue

                var trialLabel: String? = null
                var priceCycle = ""
                var priceText = ""
                var offerToken: String? = null
                var currencyIso = ""

                for (offer in matching) {
                    for (phase in offer.pricingPhases.pricingPhaseList) {
                        // A zero-priced phase is taken as the trial. Later phases overwrite
                        // earlier values, so the last paid phase across all matching offers sets
                        // the price and cycle.
                        if (phase.priceAmountMicros == 0L) {
                            trialLabel = phase.billingPeriod
                            currencyIso = phase.priceCurrencyCode
                        } else {
                            priceCycle = phase.billingPeriod
                            priceText = phase.formattedPrice
                            currencyIso = phase.priceCurrencyCode
                        }
                    }
                    // The token comes from the first matching offer, even if the price came from a
                    // later one.
                    if (offerToken == null) {
                        offerToken = offer.offerToken
                    }
                }

                val selected = preselected == product.name
                val popular = popularTarget == product.name
                val discount = if (discountTarget == product.name) discountPercent else 0

                withContext(Dispatchers.IO) {
                    // Runs once for each product that has a currency code; a code in none of the
                    // groups saves 0.
                    if (currencyIso.isNotEmpty()) {
                        val displayNo = when {
                            CurrencyGroups.FIRST.contains(currencyIso) -> 1
                            CurrencyGroups.SECOND.contains(currencyIso) -> 2
                            CurrencyGroups.THIRD.contains(currencyIso) -> 3
                            else -> 0
                        }
                        checker.saveDisplayNo(displayNo)
                        checker.subscriptionRepo.setCurrency(currencyIso)
                    }
                }

                val tier = Tier(
                    id = product.name ?: "",
                    productId = product.product_id,
                    offerToken = offerToken ?: "",
                    priceCurrencyCode = currencyIso,
                    priceFormatted = priceText,
                    billingPeriod = priceCycle,
                    trialPeriod = trialLabel,
                    isPopular = popular,
                    discountPercentage = discount
                )
                tiers.add(TierSelection(tier, selected))
            }
            // The checker's list is replaced only here, so it ends up with all of the chosen
            // paywall's products, including any that produced no tier.
            searchDone = true
            checker.paywallProducts.clear()
            checker.paywallProducts.addAll(products)
        }
        return tiers
    }

    /**
     * Returns null when customizations is missing, is not a list, is empty, or its first entry is
     * not a map.
     */
    private fun firstCustomization(json: Map<String, Any>): Map<String, Any?>? {
        @Suppress("UNCHECKED_CAST")
        return (json["customizations"] as? List<*>)?.firstOrNull() as? Map<String, Any?>
    }
}
