package com.obdarel.screen.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsLogger
import app.chat.config.TokenManager
import app.chat3.ChatRepository
import app.config.ChatConfigManager
import app.lorvario.repository.AiFriendsRepository
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import app.user.repository.UserRepository

/** The chat screen's view model; built by ViewModelMapFactory (case 1) in this argument order. */
class ChatViewModel(
    val repository: ChatRepository,
    val analytics: AnalyticsLogger,
    val purchaseRepository: SubscriptionChecker,
    val chatMessageRefresher: ChatConfigManager,
    val aiFriendsRepository: AiFriendsRepository,
    val messageCounter: TokenManager,
    val userRepository: UserRepository,
    val context: Context,
    val appRepository: AppRepository
) : ViewModel()
