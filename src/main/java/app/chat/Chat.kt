package app.chat

import java.util.Date

/**
 * Equality and copy() cover all five fields, including updatedAt and isCompleted.
 */
data class Chat(
    val id: String,
    val message: String,
    val isUser: Boolean,
    val updatedAt: Date,
    val isCompleted: Boolean
)
{
    /** A row's text to speak: a reply's own message; for a user row its translation once translateText has filled it. */
    var ttsWords: String = if (isUser) "" else message

    /** Set by the translate tab's like action; outside equality and copy(). */
    var isLiked: Boolean = false
}
