package app.chat.model2

import app.chat.Chat

sealed interface ChatEvent {
    data class SendSuccess(val chat: Chat, val extras: Map<String, Any?> = emptyMap()): ChatEvent
    /**
     * Retry and error events carry text instead of a chat.
     */
    data class SendRetry(val text: String, val extras: Map<String, Any?>): ChatEvent
    data class SendFailure(val text: String, val extras: Map<String, Any?>): ChatEvent
}
