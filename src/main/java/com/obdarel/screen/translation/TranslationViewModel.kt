package com.obdarel.screen.translation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads.RewardedAdsHelper
import app.analytics.AnalyticsLogger
import app.chat.Chat
import app.chat.SpeechChat
import app.chat.model2.ChatEvent
import app.chat.Topic
import app.chat.model.ChatMessage
import app.chat3.ChatRepository
import app.chat3.LastDateLoader
import app.chat3.LastDateSaver
import app.chat3.RemainingLimitLoader
import app.chat3.fetchChatConfig
import app.config.ChatConfigManager
import app.locale.CountryLocale
import app.lorvario.repository.AiFriendsRepository
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import app.translation.AddMessageCounterContinuation
import app.translation.AddPendingMessageTask
import app.translation.AddSelectedChatContinuation
import app.translation.ClearChatsTask
import app.translation.DeleteHistoryTask
import app.translation.LoadHistoryTask
import app.translation.ResetMessageLimitCounter
import app.translation.ReviewDialogStateCheck
import app.translation.SaveTranslationHistory
import app.translation.SaveTranslationResultHistory
import app.translation.SendEventTranslate
import app.translation.SendMessageResultHandler
import app.translation.SetSourceLanguage
import app.translation.SetTargetLanguage
import app.translation.SwapLanguage
import app.translation.TranslationEntitySelection
import app.translation.TranslationHistoryState
import app.translation.TranslationState
import app.translation.model.Language
import app.translation.TtsFirstUseContinuation
import app.translation.UpdateTtsFirstUse
import app.translation.repository.TranslationRepository
import app.translation.repository.setSelectedSourceLanguageCode
import app.translation.repository.setSelectedTargetLanguageCode
import app.translation.repository.setTranslationRoomId
import app.user.repository.TranslatorResponseFirstUseQuery
import app.user.repository.UserRepository
import com.obdarel.R
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The translator's view model; built by ViewModelComponentImpl (case 12) in this argument order.
 * A translation is a chat-completions request (ChatRepository.sendMessage) whose prompt names the
 * source and target languages; the reply streams into [uiState] through SendMessageResultHandler and
 * is saved to the `translation` table.
 */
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
) : ViewModel() {

    /** The one state of the translate tab and the host activity. */
    val uiState = MutableStateFlow(TranslationState())

    /** The history tab's state. */
    val historyState = MutableStateFlow(TranslationHistoryState())

    /** Completed chats of this session, the context sent with the next request. */
    val pendingMessages: MutableList<Chat> = mutableListOf()

    /** Word count and UTF-8 size of each chat in [pendingMessages], by chat id. */
    val messageSizes: MutableMap<String, Pair<Int, Int>> = mutableMapOf()

    /** Chat ids of the history rows selected in delete mode. */
    val selectedHistory: MutableList<String> = mutableListOf()

    var retryCount = 0
    var responseJob: Job? = null
    var inputJob: Job? = null
    var serverErrorMessage = ""
    var apphudInfo: CountryLocale? = null
    var isPurchaseFlowLaunched = false

    /** The paid token limit, shown by the upgrade dialog. */
    var tokenMaxValue = 0

    /** The rewarded ad of the translate tab, set by the fragment that shows it. */
    var rewardedAdsHelper: RewardedAdsHelper? = null

    /** Counts the tokens of the input. */
    val textCounter = chatRepository.tokenManager

    val chatPreferences = ChatPreferences()
    val reviewManager = ReviewPrompt()

    /** Conversation id of the translator's requests, kept across sessions. */
    private var roomId = ""

    /**
     * Every request, translations and speak texts alike, uses this one fixed topic.
     */
    private val topic = Topic(id = "translator", stringResId = "translator", name = "Translator", templates = emptyList())

    fun updateUiState(function: (TranslationState) -> TranslationState) = uiState.update(function)

    /**
     * Loads the language lists, the selected languages (saved by the language picker), the room id
     * and the chat config.
     */
    suspend fun initModel() {
        uiState.update { it.copy(isLoading = true) }
        // Both lists are read off the main thread.
        val sourceList = withContext(Dispatchers.IO) { translationRepository.getSourceLanguageCodeList() }
        val targetList = withContext(Dispatchers.IO) { translationRepository.getTargetLanguageCodeList() }
        uiState.update { it.copy(sourceLanguageList = sourceList, targetLanguageList = targetList) }
        // With nothing saved, the languages default to English into Spanish.
        val sourceCode = translationRepository.getSelectedSourceLanguageCode() ?: TranslationRepository.ENGLISH.code
        val targetCode = translationRepository.getSelectedTargetLanguageCode() ?: TranslationRepository.SPANISH.code
        // The setters are skipped when the state already holds the saved code.
        if (uiState.value.selectedSourceLanguage.code != sourceCode) SetSourceLanguage(this, sourceCode)()
        if (uiState.value.selectedTargetLanguage.code != targetCode) SetTargetLanguage(this, targetCode)()
        // Created once and saved, so later sessions reuse the same room id.
        roomId = translationRepository.getTranslationRoomId()
            ?: UUID.randomUUID().toString().also { translationRepository.setTranslationRoomId(it) }
        loadConfig()
        uiState.update { it.copy(isLoading = false) }
    }

    /** The config's time to live has passed: fetch it again. */
    suspend fun onTimerElapsed() {
        loadConfig()
    }

    /** Chat config, token limits and the daily message limit (full again on a new day). */
    private suspend fun loadConfig() {
        val config = withContext(Dispatchers.IO) { fetchChatConfig(chatRepository) }
        val isPaid = billing.isProUser()
        // Always the paid limit, whatever the user's plan.
        tokenMaxValue = config.maxTokensPaid
        val today = LocalDate.now()
        // On a new day the remainder is set to the full limit and today is saved; otherwise the
        // stored remainder is used.
        val remaining = if (LastDateLoader(chatRepository).load() != today.toString()) {
            chatRepository.saveRemainingMessageLimit(config.msgLimitPerDay)
            LastDateSaver(chatRepository, today).save()
            config.msgLimitPerDay
        } else {
            RemainingLimitLoader(chatRepository).load()
        }
        uiState.update {
            it.copy(
                isPaidVersion = isPaid,
                configTTL = config.configTTL,
                messageLimitPerDay = config.msgLimitPerDay,
                maxTokens = if (isPaid) config.maxTokensPaid else config.maxTokensFree,
                remainingMessageLimit = remaining
            )
        }
    }

    /** Translates [text] from the selected source to the selected target language. */
    fun sendMessage(text: String) {
        val userChat = Chat(id = UUID.randomUUID().toString(), message = text, isUser = true, updatedAt = Date(), isCompleted = true)
        // Prepended, so the list runs newest first.
        uiState.update { it.copy(chats = listOf(userChat) + it.chats, isNewChatInitiated = true) }
        viewModelScope.launch {
            val source = uiState.value.selectedSourceLanguage
            val target = uiState.value.selectedTargetLanguage
            // Runs in order: event, history row, counter, pending context, then the request.
            SendEventTranslate(this@TranslationViewModel, source, target)()
            SaveTranslationHistory(userChat, source.code, target.code, this@TranslationViewModel)()
            AddMessageCounterContinuation(this@TranslationViewModel).addMessageCounter()
            AddPendingMessageTask(this@TranslationViewModel)()
            request(userChat)
        }
    }

    /** Asks for the translation of [chat] again (no new history row). */
    fun retryMessage(chat: Chat) {
        viewModelScope.launch {
            AddPendingMessageTask(this@TranslationViewModel)()
            request(chat)
        }
    }

    /**
     * Translates [text] of the row [chat] from [from] to [to] (no history row) and keeps the result as the
     * row's [Chat.ttsWords], which the row's speak action then reads.
     */
    fun translateText(text: String, from: Language, to: Language, chat: Chat, isUser: Boolean) {
        // Blank text sends nothing.
        if (text.isBlank()) return
        val prompt = context.getString(R.string.translation_prompt, from.name, to.name, text)
        viewModelScope.launch {
            // No history goes with this request, so earlier chats do not shape the text.
            chatRepository.sendMessage(topic, roomId, prompt, emptyList(), uiState.value.remainingMessageLimit).collect { event ->
                if (event is ChatEvent.SendSuccess && event.chat.isCompleted) {
                    // Only the completed event sets ttsWords; partial events are ignored.
                    chat.ttsWords = event.chat.message
                }
            }
        }
    }

    /** Applies a language picked on the selection screen: [listType] "source_language" or "target_language". */
    fun setLanguage(listType: String?, code: String) {
        viewModelScope.launch {
            // Any other listType, null included, is ignored.
            if (listType == "source_language") {
                SetSourceLanguage(this@TranslationViewModel, code)()
            } else if (listType == "target_language") {
                SetTargetLanguage(this@TranslationViewModel, code)()
            }
        }
    }

    /** Marks the row [speechChat] liked or not. */
    fun updateChatLikeStatus(speechChat: SpeechChat, isLiked: Boolean) {
        // The flag is set on the shared Chat object itself.
        speechChat.chat.isLiked = isLiked
        uiState.update { it.copy(chats = it.chats.toList()) }
    }

    /** A reply quotes [speechChat] in the input (the fragment writes the quote); the state does not change. */
    @Suppress("UNUSED_PARAMETER")
    fun updateReplyChatUi(speechChat: SpeechChat) {
    }

    private suspend fun request(userChat: Chat) {
        val source = uiState.value.selectedSourceLanguage
        val target = uiState.value.selectedTargetLanguage
        val prompt = context.getString(R.string.translation_prompt, source.name, target.name, userChat.message)
        // Context is taken before addPending, so the chat is not part of its own context.
        val history = contextMessages()
        addPending(userChat)
        // stopResponse cancels this job.
        responseJob = viewModelScope.launch {
            chatRepository.sendMessage(topic, roomId, prompt, history, uiState.value.remainingMessageLimit)
                .collect { SendMessageResultHandler(this@TranslationViewModel, userChat.message, userChat)(it) }
        }
    }

    private fun addPending(chat: Chat) {
        // A chat already counted is not added again, so a retry does not duplicate it.
        if (messageSizes.containsKey(chat.id)) return
        pendingMessages.add(chat)
        val trimmed = chat.message.trim()
        // Example: "  hello  world " trims to "hello  world": 2 words and 12 bytes. Empty text
        // still counts as 1 word.
        messageSizes[chat.id] = Pair(Regex("\\s+").split(trimmed).size, trimmed.toByteArray(Charsets.UTF_8).size)
    }

    /** The latest completed chats, as many as the config's word and byte limits allow (0 = no limit). */
    private suspend fun contextMessages(): List<ChatMessage> {
        val maxWords = chatMessageRefresher.getMaxWordCount()
        val maxBytes = chatMessageRefresher.getMaxSizeBytes()
        var words = 0
        var bytes = 0
        val kept = mutableListOf<Chat>()
        for (chat in pendingMessages.asReversed()) {
            // A chat with no stored size counts as zero.
            val (w, b) = messageSizes[chat.id] ?: Pair(0, 0)
            // Checked before adding. Example: maxWords 10 and sizes 4, 5, 3 (newest first): 4 and
            // 9 fit, 12 stops, so two chats are kept.
            if ((maxWords > 0 && words + w > maxWords) || (maxBytes > 0 && bytes + b > maxBytes)) break
            words += w
            bytes += b
            // Inserting at 0 keeps the result oldest first.
            kept.add(0, chat)
        }
        return kept.map { ChatMessage(if (it.isUser) "user" else "assistant", it.message) }
    }

    /** Stops the running reply and drops its placeholder. */
    fun stopResponse() {
        responseJob?.cancel()
        // Incomplete replies are dropped from the list.
        uiState.update { it.copy(isTyping = false, chats = buildChatList()) }
    }

    /** The chats without the incomplete reply. */
    fun buildChatList(): List<Chat> = uiState.value.chats.filter { it.isCompleted }

    /** After a reply: the history tab's rows are read again. */
    suspend fun loadChats() {
        LoadHistoryTask(this)()
    }

    suspend fun saveTranslationHistory(chatId: String, result: String?) {
        SaveTranslationResultHistory(this, chatId, result)()
    }

    suspend fun refreshCounter() {
        ReviewDialogStateCheck(this)()
    }

    /** Whether [timestamp] falls on today's date. */
    fun isWithinLimitWindow(timestamp: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()
        // Both dates are read in the default time zone.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    /** The translator shows no interstitial ad. */
    fun isAdInterstitialLoaded(): Boolean = false

    /**
     * A missing helper counts as not loaded.
     */
    fun isAdRewardedLoaded(): Boolean = (rewardedAdsHelper?.canRequestAd ?: 0) > 0

    /** After a rewarded ad: sending is allowed again. */
    fun resetMessageLimitCounter() {
        viewModelScope.launch { ResetMessageLimitCounter(this@TranslationViewModel)() }
    }

    fun clearChat() {
        viewModelScope.launch { ClearChatsTask(this@TranslationViewModel)() }
    }

    /** Swaps the two languages and saves the choice. */
    fun swapLanguages() {
        viewModelScope.launch {
            SwapLanguage(this@TranslationViewModel)()
            // Saves the codes from the state the swap left.
            translationRepository.setSelectedSourceLanguageCode(uiState.value.selectedSourceLanguage.code)
            translationRepository.setSelectedTargetLanguageCode(uiState.value.selectedTargetLanguage.code)
        }
    }

    suspend fun isFirstTtsUse(): Boolean = TtsFirstUseContinuation(this).execute()

    suspend fun setFirstTtsUseDone() {
        UpdateTtsFirstUse(this)()
    }

    fun loadHistory() {
        viewModelScope.launch { LoadHistoryTask(this@TranslationViewModel)() }
    }

    fun selectChat(chatId: String, isSelected: Boolean) {
        viewModelScope.launch { AddSelectedChatContinuation(this@TranslationViewModel, isSelected, chatId).execute() }
    }

    fun selectAll() {
        // Marks every row selected, then rebuilds the id list from the new state.
        historyState.update { old -> old.copy(history = old.history.map { TranslationEntitySelection(it.translation, true) }) }
        selectedHistory.clear()
        selectedHistory.addAll(historyState.value.history.map { it.translation.chatId })
    }

    fun deleteSelected() {
        viewModelScope.launch { DeleteHistoryTask(this@TranslationViewModel)() }
    }

    fun toggleDeleteMode() {
        changeChecklistMode(!historyState.value.isDeleteMode)
    }

    /** Enters or leaves delete mode; leaving it clears the selection. */
    fun changeChecklistMode(isDeleteMode: Boolean) {
        // Leaving delete mode clears the selection; entering it keeps the rows as they are.
        if (!isDeleteMode) selectedHistory.clear()
        historyState.update { old ->
            old.copy(
                isDeleteMode = isDeleteMode,
                history = if (isDeleteMode) old.history else old.history.map { TranslationEntitySelection(it.translation, false) }
            )
        }
    }

    /** The first-response flag of the translator ("translation_response" in the user store). */
    inner class ChatPreferences {
        suspend fun isFirstResponsePending(): Boolean = TranslatorResponseFirstUseQuery(userRepository)()

        suspend fun setFirstResponseLogged() {
            userRepository.setFirstResponseLogged()
        }
    }

    /** The review prompt is due when it was never shown or last shown more than 30 days ago. */
    inner class ReviewPrompt {
        suspend fun shouldShowReview(): Boolean {
            val lastShown = userRepository.getLastReviewDialogShow()
            // 30 days is 2,592,000,000 ms; 0L means the prompt was never shown.
            return lastShown == 0L || System.currentTimeMillis() - lastShown > TimeUnit.DAYS.toMillis(30)
        }
    }
}
