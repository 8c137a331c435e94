package app.chat4

import com.obdarel.screen.chat.ChatViewModel

import kotlin.math.max

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * inputChat()
 * 대화 입력 시 횟수 갱신
 */
suspend fun ChatViewModel.inputChat(
    message: String
) {
    // Waits 250 ms before counting the input.
    delay(250)
    val count = tokenManager.count(message)

    // ui 상태 갱신
    mutableChatState.update {
        // Clamped so a negative count is shown as 0.
        it.copy(
            tokenCount = max(count, 0)
        )
    }
}
