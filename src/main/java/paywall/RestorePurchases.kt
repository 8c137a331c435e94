/*
 * Restores earlier purchases through Apphud and shows the outcome in the paywall view model's
 * state. Loading is switched on first, and the success or error callback switches it off again.
 */
package paywall

import android.content.Context
import app.subscription.PurchaseRestoreListener
import com.obdarel.R
import com.obdarel.screen.paywall.PaywallViewModel
import com.apphud.sdk.Apphud
import kotlinx.coroutines.flow.update

fun restore(
    viewModel: PaywallViewModel,
    context: Context
) {
    val state = viewModel.uiState
    state.update { it.copy(isLoading = true) }

    val subscriptionChecker = viewModel.subscriptionChecker

    // The listener receives the view model's subscription checker and the context along with both
    // callbacks. Success sets the localized success message and isPurchaseSuccess.
    Apphud.restorePurchases(
        PurchaseRestoreListener(
            onSuccess = {
                state.update {
                    it.copy(
                        message = context.getString(R.string.purchase_subscription_success),
                        isLoading = false,
                        isPurchaseSuccess = true,
                    )
                }
            },
            checker = subscriptionChecker,
            context = context,
            onError = { errorMessage ->
                state.update {
                    // Only the message and loading change here, so an earlier isPurchaseSuccess
                    // stays as it was.
                    it.copy(
                        message = errorMessage,
                        isLoading = false,
                    )
                }
            },
        )
    )
}
