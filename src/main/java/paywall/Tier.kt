package paywall

/**
 * trialPeriod is null when no trial applies; priceFormatted is display text.
 */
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
{
    /**
     * The argument names FetchTiersBlock builds its tiers with (map README budget fallback 12); the
     * flag comes first only to keep the JVM signature apart from the primary constructor's.
     */
    constructor(
        popular: Boolean,
        key: String,
        productId: String,
        offerToken: String,
        currency: String,
        price: String,
        cycle: String,
        trial: String?,
        discount: Int,
    ) : this(key, productId, offerToken, currency, price, cycle, trial, popular, discount)
}
