package com.obdarel.screen.translation

import android.content.Context
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsLogger
import app.chat3.ChatRepository
import app.config.ChatConfigManager
import app.lorvario.repository.AiFriendsRepository
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import app.translation.repository.TranslationRepository
import app.user.repository.UserRepository

/** The translator's view model; built by ViewModelMapFactory (case 12) in this argument order. */
class TranslationViewModel(
    val translationRepository: TranslationRepository,
    val billing: SubscriptionChecker,
    val chatRepository: ChatRepository,
    val chatMessageRefresher: ChatConfigManager,
    val analyticsLogger: AnalyticsLogger,
    val userRepository: UserRepository,
    val aiFriendsRepository: AiFriendsRepository,
    val context: Context,
    val appRepository: AppRepository
) : ViewModel()
