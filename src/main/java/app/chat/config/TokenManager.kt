package app.chat.config

/**
 * Estimates the tokens of a text the way the chat models count them on average: one token per
 * four characters, rounded up.
 */
class TokenManager {
    /**
     * Example: 9 characters gives 3 tokens, and an empty text gives 0.
     */
    fun count(text: String): Int = (text.length + 3) / 4
}
