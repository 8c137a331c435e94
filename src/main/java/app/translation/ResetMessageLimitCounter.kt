/*
 * Resets the message limit counter to zero, records the current time as its last update, then
 * clears the rewarded-ad limit and load flags in the shared UI state.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import java.util.Calendar
import kotlinx.coroutines.flow.update

internal class ResetMessageLimitCounter(
    private val viewModel: TranslationViewModel,
) {
    suspend operator fun invoke() {
        viewModel.chatRepository.setMessageLimitCounter(0)
        // Current epoch milliseconds, not the start of the day.
        val today = Calendar.getInstance().timeInMillis
        viewModel.chatRepository.setMessageLimitCounterUpdated(today)
        viewModel.uiState.update {
            it.copy(
                rewardedAdsMessageLimitExceed = false,
                rewardedAdsNeedLoad = false
            )
        }
    }
}
