/*
 * Asks billing whether the user is a pro user and copies that answer into the UI state's
 * paid-version flag.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

class CheckSubscriptionTask(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        val isPaid = viewModel.billing.isProUser()
        viewModel.uiState.update { old ->
            old.copy(
                isPaidVersion = isPaid
            )
        }
    }
}
