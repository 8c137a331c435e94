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
