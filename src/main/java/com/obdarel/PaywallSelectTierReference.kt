package com.obdarel

import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update
import paywall.Tier
import paywall.TierSelection

class PaywallSelectTierReference(private val receiver: PaywallViewModel) : (Tier) -> Unit {
    override fun invoke(p0: Tier) {
        // Every tier equal to p0 becomes selected and all others are cleared, so the previous
        // choice is dropped.
        val tiers = receiver.uiState.value.tiers.map { n -> TierSelection(n.tier, n.tier == p0) }
        receiver.uiState.update { it.copy(tiers = tiers) }
        // "P1Y" is an ISO 8601 one-year period; every other billing period is logged as weekly.
        if (p0.billingPeriod == "P1Y") {
            receiver.eventTracker.logEvent("AnnualPlan_Selection", emptyMap())
        } else {
            receiver.eventTracker.logEvent("WeeklyPlan_Selection", emptyMap())
        }
    }
}
