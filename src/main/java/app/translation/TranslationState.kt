/*
 * Holds the translation screen's UI state as one immutable snapshot, replaced through copy in
 * state updates such as the message counter one.
 */
package app.translation

import app.chat.Chat
import app.translation.model.Language
import app.translation.repository.TranslationRepository

data class TranslationState(
    val isPaidVersion: Boolean = false,
    val isLoading: Boolean = false,
    val isTyping: Boolean = false,
    val chatText: String = "",
    val chats: List<Chat> = emptyList(),
    val message: String = "",
    val isNewChatInitiated: Boolean = false,
    val configTTL: Int = -1,
    val messageLimitPerDay: Int = 0,
    val remainingMessageLimit: Int = 0,
    val rewardedAdsMessageLimitExceed: Boolean = false,
    val rewardedAdsNeedLoad: Boolean = false,
    val slowNetworkIssue: Boolean = false,
    val networkGameOver: Boolean = false,
    val serverError: Boolean = false,
    val tokens: Int = 0,
    val maxTokens: Int = 0,
    val showReviewDialog: Boolean = false,
    val sourceLanguageList: List<Language> = emptyList(),
    val targetLanguageList: List<Language> = emptyList(),
    val selectedSourceLanguage: Language = TranslationRepository.ENGLISH,
    val selectedTargetLanguage: Language = TranslationRepository.ENGLISH
)
