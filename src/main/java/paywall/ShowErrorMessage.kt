/*
 * A callback object that puts the given text into the paywall state's message and clears loading.
 * It leaves isPurchaseSuccess untouched.
 */
package paywall

import com.obdarel.screen.paywall.PaywallViewModel
import kotlinx.coroutines.flow.update

class ShowErrorMessage(
    private val viewModel: PaywallViewModel
) : (String) -> Unit {
    override fun invoke(errorMessage: String) {
        viewModel.uiState.update {
            it.copy(
                message = errorMessage,
                isLoading = false,
            )
        }
    }
}
