/*
 * Holds the chat screen's UI state as one immutable value. The tasks change it only by copying it
 * inside mutableChatState.update, which applies each change atomically so concurrent updates are
 * not lost.
 */
package app.chat4

import app.chat.Chat
import app.chat.Topic

/**
 * Every field has a default, so ChatState() is the empty starting state.
 */
data class ChatState(
    val isLoading: Boolean = false,
    val isTyping: Boolean = false,
    val chatText: String = "",
    val topic: Topic? = null,
    val chats: List<Chat> = listOf(),
    val message: String = "",
    val isNewChatInitiated: Boolean = false,
    val configTTL: Int = -1,
    val messageLimitPerDay: Int = 0,
    val tokenCount: Int = 0,
    val slowNetworkIssue: Boolean = false,
    val networkGameover: Boolean = false,
    val serverError: Boolean = false,
    val tokens: Int = 0,
    val maxTokens: Int = 0,
    val showReviewDialog: Boolean = false,
    val rewardedAdsNeedLoad: Boolean = false,
    val isLimitReached: Boolean = false,
    val isNoConnection: Boolean = false,
    val messagesLeft: Int = 0,
)
