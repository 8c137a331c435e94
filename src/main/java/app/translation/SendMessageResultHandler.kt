package app.translation

import androidx.lifecycle.viewModelScope
import app.chat.Chat
import app.chat.model2.ChatEvent
import com.obdarel.R
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SendMessageResultHandler(
    private val viewModel: TranslationViewModel,
    private val text: String,
    private val chat: Chat
) {
    suspend operator fun invoke(event: ChatEvent) {
        when (event) {
            is ChatEvent.SendSuccess -> {
                viewModel.uiState.update { old ->
                    old.copy(
                        isTyping = !event.chat.isCompleted,
                        // the latest response replaces the entry at the head of the list
                        chats = listOf(event.chat) + old.chats.drop(1)
                    )
                }
                if (!event.chat.isCompleted) {
                    return
                }
                // The first-response event is logged once, and the flag is set before logging so
                // later completions skip it.
                val responded = viewModel.chatPreferences.isFirstResponsePending()
                if (responded) {
                    viewModel.chatPreferences.setFirstResponseLogged()
                    viewModel.analytics.logEvent(
                        "Chat_First_Response",
                        mapOf("feature" to "translate")
                    )
                }
                viewModel.retryCount = 0
                val isPaid = viewModel.billing.isProUser()
                // Paid users never drop below 1, so 0 becomes 1; free users lose one per completed
                // response, e.g. 5 becomes 4, with no lower bound.
                var counter = if (isPaid) {
                    viewModel.uiState.value
                        .remainingMessageLimit
                        .coerceAtLeast(1)
                } else {
                    val current = viewModel.uiState.value
                        .remainingMessageLimit
                    current - 1
                }
                // The counter is persisted before the UI shows it, so the stored and displayed
                // limits agree.
                viewModel.chatRepository.saveRemainingMessageLimit(counter)
                viewModel.uiState.update { old ->
                    old.copy(
                        remainingMessageLimit = counter,
                    )
                }
                viewModel.analytics.logEvent(
                    "Chat_Request",
                    mapOf("success" to "true")
                )
                viewModel.viewModelScope.launch {
                    viewModel.loadChats()
                }
                viewModel.pendingMessages.add(event.chat)
                // word count and UTF-8 byte length of the response
                val trimmed = event.chat.message.trim()
                // A blank response still counts one word, since splitting an empty string gives
                // one element; the byte count is then 0.
                viewModel.messageSizes[event.chat.id] = Pair(
                    Regex("\\s+").split(trimmed).size,
                    trimmed.toByteArray(Charsets.UTF_8).size
                )
                viewModel.viewModelScope.launch {
                    viewModel.saveTranslationHistory(chat.id, event.chat.message)
                }
                viewModel.translationRepository.refresh()
                viewModel.refreshCounter()
            }

            is ChatEvent.SendRetry -> {
                // retryCount is shared across sends and goes back to 0 on success, on giving up
                // and on any other error.
                val maxRetries = viewModel.remoteConfig.getMaxRetryCount()
                if (viewModel.retryCount < maxRetries) {
                    viewModel.retryCount++
                    val chats = viewModel.buildChatList()
                    val error =
                        viewModel.context.getString(R.string.label_response_delay)
                    viewModel.uiState.update { old ->
                        old.copy(
                            chats = chats,
                            message = error,
                            slowNetworkIssue = true,
                            serverError = false
                        )
                    }
                    // The running response job is cancelled before the same chat is resent, so two
                    // responses never stream at once.
                    viewModel.responseJob?.cancel()
                    viewModel.retryMessage(chat)
                } else {
                    val chats = viewModel.buildChatList()
                    val error =
                        viewModel.context.getString(R.string.label_response_no_connection)
                    viewModel.uiState.update { old ->
                        old.copy(
                            isTyping = false,
                            chats = chats,
                            message = error,
                            slowNetworkIssue = true,
                            networkGameOver = true,
                            serverError = true
                        )
                    }
                    // On giving up, typing stops and the retry budget resets for the next message.
                    viewModel.responseJob?.cancel()
                    viewModel.retryCount = 0
                }
            }

            else -> {
                viewModel.retryCount = 0
                viewModel.analytics.logEvent(
                    "Chat_Request",
                    mapOf("success" to "false")
                )
                val chats = viewModel.buildChatList()
                val error =
                    viewModel.context.getString(R.string.message_temporary_error)
                viewModel.uiState.update { old ->
                    old.copy(
                        isTyping = false,
                        chats = chats,
                        message = error,
                        slowNetworkIssue = false,
                        networkGameOver = false,
                        serverError = true
                    )
                }
            }
        }
    }
}
