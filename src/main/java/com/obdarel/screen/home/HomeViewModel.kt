package com.obdarel.screen.home

import androidx.lifecycle.ViewModel
import app.chat3.ChatRepository
import app.subscription.SubscriptionChecker
import topic.TopicListState
import app.user.repository.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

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

}
