package app.chat.model2

sealed interface ChatEvent<T> {
    data class SendSuccess<T>(val data: T, val extras: Map<String, Any> = emptyMap()): ChatEvent<T>
    /**
     * Retry and error events carry text, so they are fixed to ChatEvent<String>.
     */
    data class SendRetry(val text: String, val extras: Map<String, Any>): ChatEvent<String>
    data class ErrorResult(val text: String, val extras: Map<String, Any>): ChatEvent<String>
}
