package com.obdarel.screen.chathistory

import androidx.lifecycle.ViewModel
import app.chathistory.ChatHistoryState
import app.data.chathistory.ChatDeleter
import app.subscription.SubscriptionChecker
import app.user.repository.UserRepository
import chat.history.ChatItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatHistoryViewModel(
    val chatHistoryRepository: ChatDeleter,
    val subscriptionManager: SubscriptionChecker,
    userRepository: UserRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ChatHistoryState())
    val uiState = _uiState.asStateFlow()
    val chats = mutableListOf<ChatItem>()


    /**
     * Turning loading off also clears the local chats list and resets every item's selection.
     */
    fun setLoading(loading: Boolean) {
        _uiState.update { it.copy(isLoading = loading) }
        if (!loading) {
            chats.clear()
            _uiState.update { current ->
                val newList = mutableListOf<ChatItem>().apply {
                    addAll(current.chats)
                }
                // Each item is rebuilt with isSelected false and its other fields kept as they
                // were.
                newList.forEachIndexed { index, chat ->
                    newList[index] = ChatItem(
                        chatRoomId = chat.chatRoomId,
                        isSelected = false,
                        title = chat.title,
                        firstMessage = chat.firstMessage,
                        lastMessage = chat.lastMessage,
                        topicId = chat.topicId,
                        timestamp = chat.timestamp
                    )
                }
                // The list is replaced as a new instance, so state collectors receive a changed
                // value.
                current.copy(chats = newList)
            }
        }
    }

}
