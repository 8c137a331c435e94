/*
 * Drives the paywall screen. The init block first puts a fixed list of three benefits into the
 * state, then launches fetchTiers with the view model so the tiers load in the background. The
 * screen reports its auto-scroll status back into the state. Purchases are requested by setting a
 * flag in the state, which the screen reacts to.
 */
package com.obdarel.screen.paywall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import com.obdarel.R
import app.subscription.SubscriptionChecker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import paywall.ChatHistoryCaption
import paywall.NoAdsCaption
import paywall.Benefit
import paywall.ChatHistoryLabel
import paywall.fetchTiers
import paywall.NoAdsTitle
import paywall.PaywallState
import paywall.UnlimitedChatCaption
import paywall.UnlimitedChatTitle

class PaywallViewModel(
    internal val subscriptionChecker: SubscriptionChecker,
    internal val eventTracker: AnalyticsLogger
) : ViewModel() {

    /**
     * Internal, so code in the same module that is handed this view model, such as fetchTiers, can
     * reach the state.
     */
    internal val uiState = MutableStateFlow(PaywallState())


    init {
        // The benefits are set synchronously before fetchTiers is launched, so they are already
        // present in the first state the screen can collect.
        uiState.update { state ->
            state.copy(
                benefits = listOf(
                    Benefit(
                        id = "unlimited_chat",
                        iconRes = R.drawable.ic_benefit_unlimit_chats,
                        title = UnlimitedChatTitle,
                        caption = UnlimitedChatCaption
                    ),
                    Benefit(
                        id = "no_ads",
                        iconRes = R.drawable.ic_benefit_no_ads,
                        title = NoAdsTitle,
                        caption = NoAdsCaption
                    ),
                    Benefit(
                        id = "chat_history",
                        iconRes = R.drawable.ic_menu_premium_chat_history,
                        title = ChatHistoryLabel,
                        caption = ChatHistoryCaption
                    )
                )
            )

        }
        viewModelScope.launch {
            fetchTiers(this@PaywallViewModel)
        }
    }

    fun setAutoScrollRunning(running: Boolean) {
        // Only stores the flag; the scrolling itself is driven by whatever reads it from the
        // state.
        uiState.update { it.copy(autoScrollIsRunning = running) }
    }

    /**
     * The purchase needs an activity, so this asks the screen for it through the state; the screen
     * then runs its Continue handler.
     */
    fun continuePurchase() {
        // The flag stays true after this call; nothing in this class sets it back to false.
        uiState.update { it.copy(purchaseRequested = true) }
    }

    /**
     * The plan subtitle is not interactive: tapping it changes nothing.
     */
    fun showTierDialog() {
    }

}
