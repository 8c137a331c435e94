/*
 * Immutable paywall screen state; by default both lists are empty, the message is blank and every
 * flag is false.
 */
package paywall

data class PaywallState(
    val benefits: List<Benefit> = emptyList(),
    val tiers: List<TierSelection> = emptyList(),
    val message: String = "",
    val isLoading: Boolean = false,
    val isPurchaseSuccess: Boolean = false,
    val autoScrollIsRunning: Boolean = false,
    val purchaseRequested: Boolean = false,
)
