package app.chat.stream

/**
 * One `data:` payload of the chat-completions stream, read by Gson; only
 * `choices[0].delta.content` is used.
 */
class StreamChunk(private val choices: List<Choice>?) {
    /**
     * Null when the chunk has no choices field, so callers check before indexing.
     */
    fun choices(): List<Choice>? = choices

    class Choice(private val delta: Delta?) {
        fun delta(): Delta? = delta
    }

    class Delta(private val content: String?) {
        fun content(): String? = content
    }
}
