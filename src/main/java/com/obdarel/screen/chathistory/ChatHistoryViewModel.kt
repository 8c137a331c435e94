/*
 * Keeps the chat history screen state in a MutableStateFlow, and screens read it through the
 * read-only uiState. A separate chats list is emptied when delete mode ends and after every
 * deletion. Deletion reads the selected ids from the current state and deletes them on the IO
 * dispatcher. It then reloads through searchChatHistory and records the deleted count, in that
 * order.
 */
package com.obdarel.screen.chathistory

import androidx.lifecycle.ViewModel
import app.chathistory.ChatHistoryState
import app.data.chathistory.ChatHistoryRepository
import app.subscription.SubscriptionChecker
import app.user.repository.UserRepository
import chat.history.ChatItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import app.chathistory.searchChatHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatHistoryViewModel(
    val chatHistoryRepository: ChatHistoryRepository,
    val subscriptionManager: SubscriptionChecker,
    userRepository: UserRepository,
) : ViewModel() {
    /**
     * Every write goes through update, so each change is a copy of the previous state.
     */
    val _uiState = MutableStateFlow(ChatHistoryState())
    val uiState = _uiState.asStateFlow()
    /**
     * Held apart from the chats in uiState, and cleared on both paths that leave or finish
     * deletion.
     */
    val chats = mutableListOf<ChatItem>()


    /**
     * Turning isDeleteMode off also clears the local chats list and resets every item's selection.
     */
    fun setDeleteMode(enabled: Boolean) {
        _uiState.update { it.copy(isDeleteMode = enabled) }
        if (!enabled) {
            chats.clear()
            // The items are copied into a new list before they are replaced, so the previous
            // state's list is never changed in place.
            _uiState.update { current ->
                val newList = mutableListOf<ChatItem>().apply {
                    addAll(current.chats)
                }
                newList.forEachIndexed { index, chat ->
                    newList[index] = ChatItem(
                        chatRoomId = chat.chatRoomId,
                        isSelected = false,
                        title = chat.title,
                        firstMessage = chat.firstMessage,
                        lastMessage = chat.lastMessage,
                        topicId = chat.topicId,
                        updatedAt = chat.updatedAt
                    )
                }
                current.copy(chats = newList)
            }
        }
    }

    /**
     * Deletes the selected chats (the header shown in delete mode), reports how many went and
     * reloads the list.
     */
    fun deleteSelectedChats() {
        viewModelScope.launch {
            // The ids are taken before the IO call, so the reported count matches what was sent;
            // with nothing selected the repository gets an empty list and the count is 0.
            val ids = _uiState.value.chats.filter { it.isSelected }.map { it.chatRoomId }
            withContext(Dispatchers.IO) { chatHistoryRepository.deleteHistory(ids) }
            chats.clear()
            // Runs only after the IO delete returns, so the reload comes after the deletion.
            searchChatHistory(this@ChatHistoryViewModel, "")
            _uiState.update { it.copy(deletedChatsCount = ids.size) }
        }
    }
}
