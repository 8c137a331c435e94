package app.menu.coroutine

import chat.history.ChatItem
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Sets isLoading before the IO work and clears it only after the grouped list is stored; an
 * exception in between leaves isLoading true.
 */
suspend fun MenuSharedViewModel.loadHistory(searchQuery: String) {
    chatHistoryState.update { current ->
        current.copy(isLoading = true)
    }

    // ✅ Load and filter on the IO dispatcher
    val filteredHistory = withContext(Dispatchers.IO) {
        if (searchQuery.isBlank()) {
            // ✅ Load all chat history
            chatDeleter.loadHistory("")
        } else {
            // ✅ Search chat history matching the query
            // Escape special LIKE characters
            val escapedQuery = searchQuery
                .replace("_", "\\_")
                .replace("%", "\\%")

            // Underscore and percent are escaped with a backslash so they match literally, e.g.
            // "50%" is sent as "50\%".
            chatDeleter.loadHistory(escapedQuery)
        }
    }

    // Rows are grouped by chatId, so each chat yields exactly one ChatItem, ordered by the first
    // row seen for that chat.
    val grouped = filteredHistory.groupBy { it.chatId }
    val chatItems = grouped.map { (chatId, items) ->
        val startMessage = items.minByOrNull { it.timestamp }?.text ?: ""
        val endMessage = items.maxByOrNull { it.timestamp }?.text ?: ""
        val endTimestamp = items.maxOfOrNull { it.timestamp } ?: 0L
        // When several rows share the newest timestamp, the first one in query order supplies
        // title, star and subtitle.
        val newestItem = items.firstOrNull { it.timestamp == endTimestamp }

        ChatItem(
            chatRoomId = chatId,
            isSelected = newestItem?.isStarred ?: false,
            title = newestItem?.title ?: "",
            firstMessage = startMessage,
            lastMessage = endMessage,
            topicId = newestItem?.subtitle ?: "",
            updatedAt = endTimestamp
        )
    }
    chatHistoryState.update { current ->
        current.copy(isLoading = false, chats = chatItems)
    }
}
