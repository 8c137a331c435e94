package com.obdarel.screen.home

import androidx.lifecycle.ViewModel
import app.chat3.ChatRepository
import app.subscription.SubscriptionChecker
import topic.TopicListState
import app.user.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.chat.Topic
import app.topics.TopicItem

class HomeViewModel(
    private val chatRepository: ChatRepository,
    private val subscriptionManager: SubscriptionChecker,
    userRepository: UserRepository
) : ViewModel() {

    /**
     * Holds the topic list state. Only this class changes it; callers get a read-only view through
     * state.
     */
    private val uiState = MutableStateFlow(TopicListState())
    val state = uiState.asStateFlow()

    /**
     * Categories whose id does not start with "old" become the chips; the first one starts
     * selected. The premium card shows while the user has no subscription.
     */
    fun loadTopics() {
        viewModelScope.launch {
            val topics = chatRepository.categories.filterNot { it.id.startsWith("old") }
            val subscribed = subscriptionManager.isProUser()
            uiState.update { current ->
                current.copy(
                    topics = topics.mapIndexed { index, topic -> TopicItem(topic, index == 0) },
                    selectedTopic = topics.firstOrNull(),
                    showSubscription = !subscribed
                )
            }
        }
    }

    /** Checks the subscription again when the screen comes back (e.g. from the paywall). */
    fun trackResume() {
        viewModelScope.launch {
            val subscribed = subscriptionManager.isProUser()
            uiState.update { it.copy(showSubscription = !subscribed) }
        }
    }

    /** Marks the given category's chip as selected and lists its templates. */
    fun selectTopic(topic: Topic) {
        uiState.update { current ->
            current.copy(
                topics = current.topics.map { it.copy(isSelected = it.topic.id == topic.id) },
                selectedTopic = topic
            )
        }
    }
}
