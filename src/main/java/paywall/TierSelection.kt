/*
 * Pairs a Tier with whether it is the currently selected option.
 */
package paywall

data class TierSelection(
    val tier: Tier,
    val isSelected: Boolean,
)
