package com.obdarel.screen.menu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat3.ChatRepository
import app.chathistory.ChatHistoryState
import app.data.chathistory.ChatDeleter
import app.subscription.SubscriptionChecker
import topic.TopicListState
import app.topic.TopicState
import app.ui.models.LorvaRioState
import app.ui.models.MenuState
import app.user.repository.UserRepository
import chat.history.ChatItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class MenuSharedViewModel(
    private val chatRepository: ChatRepository,
    private val chatHistoryRepository: ChatDeleter,
    private val subscriptionManager: SubscriptionChecker,
    userRepository: UserRepository
) : ViewModel() {


    private val menuState = MutableStateFlow(MenuState())
    private val chatState = MutableStateFlow(TopicListState())
    private val userState = MutableStateFlow(TopicState())
    private val filterState = MutableStateFlow(ChatHistoryState())
    private val catalogState = MutableStateFlow(LorvaRioState())

    val menuStateFlow = menuState.asStateFlow()
    val chatStateFlow = chatState.asStateFlow()
    val userStateFlow = userState.asStateFlow()
    val filterStateFlow = filterState.asStateFlow()
    val catalogStateFlow = catalogState.asStateFlow()

    var _chatListLoaded = MutableLiveData<Boolean>()

    val items = ArrayList<ChatItem>()

    /**
     * Passing true enters delete mode and leaves current selections as they are. Passing false
     * leaves delete mode, empties items and clears every chat's selection.
     */
    fun setLoading(bool: Boolean) {
        filterState.update { it.copy(isDeleteMode = bool) }
        if (!bool) {
            items.clear()

            // leaving delete mode unselects every chat
            filterState.update { state ->
                val updatedChats = state.chats.toMutableList().apply {
                    // Setting by index keeps the list's size and order. An empty chat list stays
                    // empty.
                    forEachIndexed { index, item ->
                        set(index, item.copy(isSelected = false))
                    }
                }
                state.copy(chats = updatedChats)
            }
        }
    }
}
