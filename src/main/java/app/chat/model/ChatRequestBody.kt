/*
 * Gson body for a chat completion call: a message list plus sampling settings, written under
 * snake_case keys such as top_p and max_tokens.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * By default it sends no streaming, temperature and top_p of 1, and both penalties at 0. Gson
 * leaves out a null maxTokens unless serializeNulls is enabled.
 */
data class ChatRequestBody(
    @SerializedName("messages") private val messages: List<ChatMessage>,
    @SerializedName("model") private val model: String = "gpt-3.5-turbo",
    @SerializedName("stream") private val stream: Boolean = false,
    @SerializedName("temperature") private val temperature: Int = 1,
    @SerializedName("top_p") private val topP: Int = 1,
    @SerializedName("presence_penalty") private val presencePenalty: Int = 0,
    @SerializedName("frequency_penalty") private val frequencyPenalty: Int = 0,
    @SerializedName("max_tokens") private val maxTokens: Int? = null,
) {
    /**
     * Lists every field under the class name.
     */
    override fun toString(): String {
        // Nested messages print through ChatMessage.toString.
        return "ChatRequestBody(messages=$messages, model=$model, stream=$stream, temperature=$temperature, topP=$topP, presencePenalty=$presencePenalty, frequencyPenalty=$frequencyPenalty, maxTokens=$maxTokens)"
    }
}
