/*
 * Counts messages within a limit window and flags when the count reaches the limit. It reads the
 * last update time, increments or resets the stored counter, publishes the flag to the UI state,
 * then stores the current time.
 */
package app.translation

import java.util.Calendar
import kotlinx.coroutines.flow.update

internal class AddMessageCounterContinuation(
    private val viewModel: com.obdarel.screen.translation.TranslationViewModel
) {

    suspend fun addMessageCounter() {
        with(viewModel.chatRepository) {
            // Holds the millisecond time stored at the end of the previous call; zero or less
            // means no earlier call was recorded.
            val lastMessageCounter = getMessageLimitCounterUpdated()
            val rewardedAdsLimitExceeded = when {
                // First use last message limit counter updated is not set then set counter to 1
                lastMessageCounter <= 0 -> {
                    setMessageLimitCounter(1)
                    false
                }

                // Within the message limit window increment the counter, otherwise reset it to 1
                else -> {
                    if (viewModel.isWithinLimitWindow(lastMessageCounter)) {
                        val messageCounter = getMessageLimitCounter() + 1
                        setMessageLimitCounter(messageCounter)
                        // The flag turns true once the new count equals or passes the limit; with
                        // a limit of 10, the tenth message in the window sets it.
                        messageCounter >= viewModel.chatMessageRefresher.getLimit()
                    } else {
                        setMessageLimitCounter(1)
                        false
                    }
                }

            }
            viewModel.uiState.update {
                it.copy(
                    rewardedAdsMessageLimitExceed = rewardedAdsLimitExceeded,
                    rewardedAdsNeedLoad = rewardedAdsLimitExceeded
                )
            }
            setMessageLimitCounterUpdated(Calendar.getInstance().timeInMillis)
        }
    }
}
