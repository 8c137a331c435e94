/*
 * One purchasable subscription option, with its store identifiers and its formatted price and
 * period text. Only trialPeriod may be null.
 */
package paywall

data class Tier(
    val id: String,
    val productId: String,
    val offerToken: String,
    val priceCurrencyCode: String,
    val priceFormatted: String,
    val billingPeriod: String,
    val trialPeriod: String?,
    val isPopular: Boolean,
    val discountPercentage: Int,
)
