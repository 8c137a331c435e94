package app.chathistory

import chat.history.ChatItem
import com.obdarel.screen.chathistory.ChatHistoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * First load of the legacy chat-history screen: the subscription card shows for unpaid users, then
 * every chat is listed.
 */
suspend fun initChatHistory(viewModel: ChatHistoryViewModel) {
    // The subscription check finishes before the list starts loading.
    checkSubscription(viewModel)
    searchChatHistory(viewModel, "")
}

/** Shows the subscription card while the user has no subscription. */
suspend fun checkSubscription(viewModel: ChatHistoryViewModel) {
    val isPaid = viewModel.subscriptionManager.isProUser()
    viewModel._uiState.update { it.copy(showSubscription = !isPaid) }
}

/** Marks one chat room as selected or not in delete mode. */
suspend fun setChatSelected(viewModel: ChatHistoryViewModel, selected: Boolean, roomId: String) {
    viewModel._uiState.update { current ->
        current.copy(chats = current.chats.map { if (it.chatRoomId == roomId) it.copy(isSelected = selected) else it })
    }
    // Removing first keeps at most one entry per room in the selection, even when the same room is
    // selected twice.
    viewModel.chats.removeAll { it.chatRoomId == roomId }
    if (selected) {
        // The copy read back from the state already carries the new isSelected, so the selection
        // holds the updated item.
        viewModel._uiState.value.chats.firstOrNull { it.chatRoomId == roomId }?.let { viewModel.chats.add(it) }
    }
}

/**
 * Lists the chat rooms whose messages match the search text (all rooms for an empty text), one row
 * per room: its first and last message, and the title and topic of its newest message.
 */
suspend fun searchChatHistory(viewModel: ChatHistoryViewModel, text: String) {
    viewModel._uiState.update { it.copy(isLoading = true) }
    // Only the query runs on the IO dispatcher. The grouping below runs in the caller's context.
    val rows = withContext(Dispatchers.IO) { viewModel.chatHistoryRepository.loadHistory(text) }
    val chats = rows.groupBy { it.chatRoomId }.map { (roomId, items) ->
        val first = items.minBy { it.updatedAt }
        val newest = items.maxBy { it.updatedAt }
        ChatItem(
            chatRoomId = roomId,
            isSelected = false,
            title = newest.title,
            firstMessage = first.message,
            lastMessage = newest.message,
            topicId = newest.topicId,
            updatedAt = newest.updatedAt
        )
    }
    // The new list replaces the old one whole, so every earlier selection is cleared.
    viewModel._uiState.update { it.copy(isLoading = false, chats = chats) }
}
