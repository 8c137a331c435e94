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
import androidx.lifecycle.viewModelScope
import app.chat.Topic
import app.menu.coroutine.GetChatOpenedJob
import app.menu.coroutine.GetTopicOpenedJob
import app.menu.coroutine.GetTopicOpenedRefreshJob
import app.menu.coroutine.LoadLorvaRioListJob
import app.menu.coroutine.saveChatOpened as saveChatOpenedJob
import app.menu.coroutine.saveTopicOpened as saveTopicOpenedJob
import app.menu.coroutine.saveTopicOpenedAlt as saveTopicOpenedAltJob
import kotlinx.coroutines.launch

class MenuSharedViewModel(
    val chatRepository: ChatRepository,
    private val chatHistoryRepository: ChatDeleter,
    private val subscriptionManager: SubscriptionChecker,
    userRepository: UserRepository
) : ViewModel() {


    val menuState = MutableStateFlow(MenuState())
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

    /** Ids of the chats selected in delete mode. */
    val selectedChatIds: MutableSet<String> = mutableSetOf()

    // Public names the menu screens use for the state holders and collaborators above (map README
    // budget fallback 6).
    val chatHistoryState get() = filterState
    val _chatHistoryState get() = filterState
    val state get() = filterState
    val mutableState get() = filterState
    val topicListState get() = chatState
    val _topicListState get() = chatState
    val topicState get() = userState
    val roomStateFlow get() = userStateFlow
    val lorvaRioState get() = catalogState
    val subscriptionChecker get() = subscriptionManager
    val chatDeleter get() = chatHistoryRepository

    fun setSearching(bool: Boolean) = setLoading(bool)

    fun clearHistory(bool: Boolean) = setLoading(bool)

    /** Fills the AI-friends list from the catalog. */
    fun load() {
        viewModelScope.launch { LoadLorvaRioListJob(this@MenuSharedViewModel)() }
    }

    suspend fun getTopicOpened(topic: Topic): Int = GetTopicOpenedJob(this, topic)()

    suspend fun getTopicOpenedRefresh(): Int = GetTopicOpenedRefreshJob(this)()

    suspend fun getChatOpened(): Int = GetChatOpenedJob(this)()

    fun saveTopicOpened(topic: Topic, count: Int) {
        viewModelScope.launch { saveTopicOpenedJob(topic, count) }
    }

    fun saveTopicOpenedAlt(count: Int) {
        viewModelScope.launch { saveTopicOpenedAltJob(count) }
    }

    fun saveChatOpened(count: Int) {
        viewModelScope.launch { saveChatOpenedJob(count) }
    }
}
