package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the chat_response log, written by Gson under the annotated names; only userId is readable outside the class.
 */
data class ChatResponseObdaRelRequest(
    @SerializedName("tokens") private val tokens: Int,
    @SerializedName("userId") val userId: String?,
    @SerializedName("originalText") private val originalText: String,
    @SerializedName("conversationId") private val conversationId: String
) {
    /**
     * Prints originalText in full, so logging this exposes the message content.
     */
    override fun toString(): String {
        return "ChatResponseObdaRelRequest(tokens=$tokens, userId=$userId, originalText=$originalText, conversationId=$conversationId)"
    }
}
