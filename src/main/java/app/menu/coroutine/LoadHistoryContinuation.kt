/*
 * Builds the menu's chat history list: it marks chatHistoryState as loading, fetches rows on the
 * IO dispatcher, collapses them into one ChatItem per chat room, and then publishes that list and
 * clears the flag in a second update.
 */
package app.menu.coroutine

import chat.history.ChatItem
import com.obdarel.screen.menu.viewModel.MenuSharedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun MenuSharedViewModel.loadHistory(searchQuery: String) {
    chatHistoryState.update { current ->
        current.copy(isLoading = true)
    }

    // ✅ Load and filter on the IO dispatcher
    val filteredHistory = withContext(Dispatchers.IO) {
        // A blank query, including one of only spaces, is sent as an empty string; any other query
        // has its underscores and percent signs prefixed with a backslash.
        if (searchQuery.isBlank()) {
            // ✅ Load all chat history
            chatHistoryRepository.loadHistory("")
        } else {
            // ✅ Search chat history matching the query
            // Escape special LIKE characters
            val escapedQuery = searchQuery
                .replace("_", "\\_")
                .replace("%", "\\%")

            chatHistoryRepository.loadHistory(escapedQuery)
        }
    }

    // groupBy keeps the rooms in the order their first row appears in the result.
    val grouped = filteredHistory.groupBy { it.chatRoomId }
    val chatItems = grouped.map { (chatId, items) ->
        val startMessage = items.minByOrNull { it.updatedAt }?.message ?: ""
        val endMessage = items.maxByOrNull { it.updatedAt }?.message ?: ""
        val endTimestamp = items.maxOfOrNull { it.updatedAt } ?: 0L
        // Takes the first row with the latest time, so times 5, 9, 9 select the first 9-row, which
        // then supplies the title, topic and selection.
        val newestItem = items.firstOrNull { it.updatedAt == endTimestamp }

        ChatItem(
            chatRoomId = chatId,
            isSelected = newestItem?.isSelected ?: false,
            title = newestItem?.title ?: "",
            firstMessage = startMessage,
            lastMessage = endMessage,
            topicId = newestItem?.topicId ?: "",
            updatedAt = endTimestamp
        )
    }
    chatHistoryState.update { current ->
        current.copy(isLoading = false, chats = chatItems)
    }
}
