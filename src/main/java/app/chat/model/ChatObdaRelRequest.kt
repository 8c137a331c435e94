/*
 * Gson request carrying a token count, optional theme and user id, the original text and a
 * conversation id. Only userId is readable outside the class.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName

data class ChatObdaRelRequest(
    @SerializedName("tokens") private val tokens: Int,
    @SerializedName("theme") private val theme: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("originalText") private val originalText: String,
    @SerializedName("conversationId") private val conversationId: String
) {
    /**
     * Lists every field under the class name.
     */
    override fun toString(): String {
        // Prints every field, so a logged instance carries the whole original text.
        return "ChatObdaRelRequest(tokens=$tokens, theme=$theme, userId=$userId, originalText=$originalText, conversationId=$conversationId)"
    }
}
