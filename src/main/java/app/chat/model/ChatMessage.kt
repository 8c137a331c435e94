package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * One chat turn; role and content are sent under these exact keys.
 */
data class ChatMessage(
    @SerializedName("role") private val role: String,
    @SerializedName("content") private val content: String
) {
    /**
     * Logged under the class name with both fields.
     */
    override fun toString(): String {
        return "ChatMessage(role=$role, content=$content)"
    }
}
