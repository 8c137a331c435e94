package app.chat4

import com.obdarel.screen.chat.ChatViewModel

import java.util.Calendar

import kotlinx.coroutines.flow.update

/**
 * resetMessageLimitCounter()
 * 횟수 제한 리셋
 */
suspend fun ChatViewModel.resetMessageLimitCounter() {
    // 횟수 리셋
    repository.setMessageLimitCounter(0)
    // Stores when the reset happened, in epoch milliseconds.
    val now = Calendar.getInstance().timeInMillis
    repository.setMessageLimitCounterUpdated(now)

    // 리셋
    limitReached = false

    // ui 상태 갱신
    mutableChatState.update {
        it.copy(
            isLimitReached = limitReached
        )
    }
}
