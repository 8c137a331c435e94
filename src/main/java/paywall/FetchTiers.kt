package paywall

import app.subscription.FetchTiersBlock
import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun fetchTiers(viewModel: PaywallViewModel) {
    val state = viewModel.uiState
    // Loading is shown before the fetch so the UI blocks during it.
    state.update { it.copy(isLoading = true) }

    val subscriptionChecker = viewModel.subscriptionChecker

    // FetchTiersBlock runs on the main dispatcher, then isLoading is cleared together with the new
    // tiers.
    val tiers = withContext(Dispatchers.Main) {
        // If fetch throws, the exception propagates and isLoading stays true.
        FetchTiersBlock(subscriptionChecker).fetch()
    }
    // One update sets the tiers and clears loading, so no state shows new tiers while still
    // loading.
    state.update { it.copy(tiers = tiers, isLoading = false) }
}
