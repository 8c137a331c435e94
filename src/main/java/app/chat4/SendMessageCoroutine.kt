/*
 * Turns one send result into UI state and side effects. A success replaces any earlier copy of the
 * reply in the chat list; once the reply is complete, it also updates message counts, history and
 * storage. A retry resends until the configured maximum is reached, and any other event ends in an
 * error state. retryCount is shared across calls and reset on completion, on giving up, and on
 * failure.
 */
package app.chat4

import androidx.lifecycle.viewModelScope

import com.obdarel.R
import com.obdarel.screen.chat.ChatViewModel

import app.chat.Chat
import app.chat.model2.ChatEvent

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * sendMessageCoroutine()
 * 메시지 전송 응답 처리
 */
suspend fun ChatViewModel.sendMessageCoroutine(
    event: ChatEvent,
    message: Chat
) {
    // On success, the filter drops the entry with the same id and any incomplete placeholder with
    // an empty message, so a streamed reply appears once, at the end of the list.
    when (event) {
        is ChatEvent.SendSuccess -> {
            // 대화 완료 종결 처리
            mutableChatState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    isTyping = !event.chat.isCompleted,
                    chats = currentState.chats.filter { it.id != event.chat.id && (it.isCompleted || it.message.isNotEmpty()) } + event.chat,
                    networkGameover = false
                )
            }

            // 메시지 끝, 다음 대화 가능하게
            if (event.chat.isCompleted) {
                // Only rooms whose id contains ai_friend trigger the AI friend reply handler,
                // which is launched separately so this coroutine does not wait for it.
                if (room?.roomId?.contains("ai_friend") == true) {
                    viewModelScope.launch { onLorvaRioReply() }
                }

                // 재시도 횟수 초기화
                retryCount = 0

                // 대화 횟수 갱신
                val count = if (purchaseRepository.isProUser()) {
                    // Pro users never lose messages: 0 becomes 1 and 5 stays 5.
                    max(mutableChatState.value.messagesLeft, 1)
                } else {
                    // Other users lose one per completed reply, so 3 becomes 2.
                    mutableChatState.value.messagesLeft - 1
                }
                repository.saveRemainingMessageLimit(count)
                mutableChatState.update {
                    it.copy(
                        messagesLeft = count
                    )
                }

                // 성공 로그
                analytics.logEvent(
                    "Chat_Request",
                    mapOf("success" to "true")
                )
                viewModelScope.launch { onChatRequestSucceeded() }

                // 분석 대상 추가
                historyChats.add(event.chat)
                // The token count here is taken on the untrimmed message, unlike
                // populateChatHistory.
                historyTokens[event.chat.id] = tokenManager.count(event.chat.message)

                // 대화 저장
                viewModelScope.launch { saveChats(listOf(event.chat)) }

                // The save is only launched, so it may still be running when the chat count update
                // and review check happen.
                withContext(Dispatchers.IO) {
                    userRepository.updateChatCount()
                }
                reviewDialogStateCheck()
            }
        }
        is ChatEvent.SendRetry -> {
            // 최대 재시도 횟수 조회
            val maxRetryCount = withContext(Dispatchers.IO) {
                chatConfigManager.getMaxRetryCount()
            }

            // With a maximum of 3, the first three SendRetry events resend, and the fourth gives
            // up and resets the counter.
            if (retryCount < maxRetryCount) {
                // 재시도
                retryCount += 1
                mutableChatState.update {
                    it.copy(
                        chats = buildChats(),
                        message = context.getString(R.string.label_response_delay),
                        isLoading = true,
                        networkGameover = false
                    )
                }
                // The running send job is cancelled before the same message is sent again.
                sendJob?.cancel()
                sendMessage(message)
            } else {
                // 재시도 한도 초과
                mutableChatState.update {
                    it.copy(
                        isTyping = false,
                        chats = buildChats(),
                        message = context.getString(R.string.label_response_no_connection),
                        isLoading = false,
                        isNoConnection = true,
                        networkGameover = true
                    )
                }
                sendJob?.cancel()
                retryCount = 0
            }
        }
        else -> {
            // 메시지 보내기 실패 처리
            // 재시도 횟수 초기화
            retryCount = 0

            // 실패 로그
            analytics.logEvent(
                "Chat_Request",
                mapOf("success" to "false")
            )

            // 실패 메시지 출력
            mutableChatState.update {
                // Any other event shows a temporary error, with isNoConnection false, which
                // separates it from the retry-exhausted state.
                it.copy(
                    isLoading = false,
                    isTyping = false,
                    chats = buildChats(),
                    message = context.getString(R.string.message_temporary_error),
                    isNoConnection = false,
                    networkGameover = true
                )
            }
        }
    }
}
