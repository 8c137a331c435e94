package app.chathistory

import chat.history.ChatItem

/**
 * The chat-history list: one row per chat room, the delete mode with its selection, and the number
 * of chats the last delete removed.
 */
data class ChatHistoryState(
    val isLoading: Boolean = false,
    val isDeleteMode: Boolean = false,
    val showSubscription: Boolean = false,
    val chats: List<ChatItem> = emptyList(),
    val deletedChatsCount: Int = 0
)
