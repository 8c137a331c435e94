package com.obdarel

import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update
import paywall.Tier
import paywall.TierSelection

class PaywallSelectTierReference(private val viewModel: PaywallViewModel) : (Tier) -> Unit {
    override fun invoke(tier: Tier) {
        // Every tier equal to the given one becomes selected and all others are cleared, so the previous
        // choice is dropped.
        val tiers = viewModel.uiState.value.tiers.map { option -> TierSelection(option.tier, option.tier == tier) }
        viewModel.uiState.update { it.copy(tiers = tiers) }
        // "P1Y" is an ISO 8601 one-year period; every other billing period is logged as weekly.
        if (tier.billingPeriod == "P1Y") {
            viewModel.eventTracker.logEvent("AnnualPlan_Selection", emptyMap())
        } else {
            viewModel.eventTracker.logEvent("WeeklyPlan_Selection", emptyMap())
        }
    }
}
