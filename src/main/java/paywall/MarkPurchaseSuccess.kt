/*
 * A callback object that, when invoked, clears loading and marks the purchase as successful in the
 * paywall view model's state.
 */
package paywall

import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update

class MarkPurchaseSuccess(
    private val viewModel: PaywallViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update {
            it.copy(
                isLoading = false,
                isPurchaseSuccess = true
            )
        }
    }
}
