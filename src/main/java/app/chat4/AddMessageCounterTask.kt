/*
 * Counts messages per day and flags when rewarded ads should load. It reads the last update time,
 * increments or restarts the stored counter, and copies the flag into the view model and the chat
 * state. It then stamps the current time, so the next call's same-day check compares against this
 * one.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel
import kotlinx.coroutines.flow.update
import java.util.Calendar

class AddMessageCounterTask(private val viewModel: ChatViewModel) {


    suspend fun invokeSuspend() {
        var rewardedAdsNeedLoad = false
        val messageLimitCounterUpdated = viewModel.repository.getMessageLimitCounterUpdated()
        if (messageLimitCounterUpdated > 0) {
            val sameDay = viewModel.isSameDay(messageLimitCounterUpdated)
            if (sameDay) {
                var messageLimitCounter = viewModel.repository.getMessageLimitCounter()
                messageLimitCounter++
                viewModel.repository.setMessageLimitCounter(messageLimitCounter)
                // With a limit of 10 and a stored count of 9, the new count of 10 sets the flag; a
                // restart leaves it false.
                rewardedAdsNeedLoad =
                    messageLimitCounter >= viewModel.chatConfigManager.getLimit()
            } else {
                // Counter starts over on a new day
                viewModel.repository.setMessageLimitCounter(1)
            }
        } else {
            viewModel.repository.setMessageLimitCounter(1)
        }

        viewModel.rewardedAdsNeedLoad = rewardedAdsNeedLoad
        viewModel.mutableChatState.update { it.copy(rewardedAdsNeedLoad = viewModel.rewardedAdsNeedLoad) }

        val currentTime = Calendar.getInstance().timeInMillis
        viewModel.repository.setMessageLimitCounterUpdated(currentTime)
    }

}
