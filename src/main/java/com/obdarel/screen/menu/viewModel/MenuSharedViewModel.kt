/*
 * Holds state shared by the menu's screens: five MutableStateFlows carry menu, topic list, topic,
 * chat history and AI-friends state, and each also has a read-only view. Delete mode is a flag in
 * the chat-history state, and leaving it empties the items buffer and unselects every chat.
 * Loading the AI-friends list and reading the opened counts are handed to job objects built with
 * this view model. The save calls launch their job in viewModelScope and return at once, while the
 * read calls suspend until a count comes back.
 */
package com.obdarel.screen.menu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat3.ChatRepository
import app.chathistory.ChatHistoryState
import app.data.chathistory.ChatHistoryRepository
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
    val chatHistoryRepository: ChatHistoryRepository,
    val subscriptionChecker: SubscriptionChecker,
    userRepository: UserRepository
) : ViewModel() {


    /**
     * The mutable flows are public, so code holding the view model can write them directly; the
     * asStateFlow views below only allow reading.
     */
    val menuState = MutableStateFlow(MenuState())
    val topicListState = MutableStateFlow(TopicListState())
    val topicState = MutableStateFlow(TopicState())
    val chatHistoryState = MutableStateFlow(ChatHistoryState())
    val lorvaRioState = MutableStateFlow(LorvaRioState())

    val menuStateFlow = menuState.asStateFlow()
    val topicListStateFlow = topicListState.asStateFlow()
    val topicStateFlow = topicState.asStateFlow()
    val chatHistoryStateFlow = chatHistoryState.asStateFlow()
    val lorvaRioStateFlow = lorvaRioState.asStateFlow()

    /**
     * Created without a value, so observers get nothing until a Boolean is set or posted.
     */
    var chatListLoaded = MutableLiveData<Boolean>()

    val items = ArrayList<ChatItem>()

    /**
     * The flag is set in its own update before the selection is cleared, so a collector can
     * briefly see isDeleteMode false while chats are still selected.
     */
    fun setDeleteMode(enabled: Boolean) {
        chatHistoryState.update { it.copy(isDeleteMode = enabled) }
        if (!enabled) {
            items.clear()

            // leaving delete mode unselects every chat
            chatHistoryState.update { state ->
                val updatedChats = state.chats.toMutableList().apply {
                    // Elements are replaced one by one in a copy, which keeps order and size; for
                    // example, three chats with the second selected become the same three chats
                    // with none selected.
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

    /** Fills the AI-friends list from the catalog. */
    fun load() {
        // The job is first constructed with this view model and then invoked; launching it in
        // viewModelScope ties its lifetime to the view model.
        viewModelScope.launch { LoadLorvaRioListJob(this@MenuSharedViewModel)() }
    }

    /**
     * Suspends the caller until the job returns the count for this topic; nothing is launched
     * here.
     */
    suspend fun getTopicOpened(topic: Topic): Int = GetTopicOpenedJob(this, topic)()

    suspend fun getTopicOpenedRefresh(): Int = GetTopicOpenedRefreshJob(this)()

    suspend fun getChatOpened(): Int = GetChatOpenedJob(this)()

    /**
     * Fire-and-forget: the caller does not wait for the save and cannot see whether it failed.
     */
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
