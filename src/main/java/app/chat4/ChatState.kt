package app.chat4

import app.chat.Chat
import app.chat.Topic

/**
 * Immutable snapshot of the chat screen, replaced through copy. configTTL defaults to -1 while the
 * counts default to 0, and chats starts empty.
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
    val remainingMessageLimit: Int = 0,
    val slowNetworkIssue: Boolean = false,
    val networkGameover: Boolean = false,
    val serverError: Boolean = false,
    val tokens: Int = 0,
    val maxTokens: Int = 0,
    val showReviewDialog: Boolean = false,
    val rewardedAdsNeedLoad: Boolean = false,
    val isLimitReached: Boolean = false,
    val isNoConnection: Boolean = false,
    val messageLimitCount: Int = 0,
) {
    // The names ChatActivity reads (map README "Budget" fallback 8). inputChat writes the input's token count into
    // remainingMessageLimit, and sendMessageCoroutine keeps the messages left today in messageLimitCount.
    val inputText: String get() = chatText
    val tokenCount: Int get() = remainingMessageLimit
    val tokenLimit: Int get() = maxTokens
    val messagesLeft: Int get() = messageLimitCount
    val topicTimerMinutes: Int get() = configTTL
    val isGenerating: Boolean get() = isTyping
    val canRegenerate: Boolean get() = isNewChatInitiated
    val limitResetTime: Int get() = messageLimitPerDay
    val isMessageVisible: Boolean get() = slowNetworkIssue
    val isMessageSticky: Boolean get() = networkGameover
    val showHint: Boolean get() = serverError
    val showReview: Boolean get() = showReviewDialog
    val showAd: Boolean get() = rewardedAdsNeedLoad
}
