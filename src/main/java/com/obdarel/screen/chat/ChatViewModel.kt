package com.obdarel.screen.chat

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.chat.Chat
import app.chat.Room
import app.chat.config.TokenManager
import app.chat.model.ChatMessage
import app.chat3.ChatHistoryLoader
import app.chat3.ChatRepository
import app.chat3.LastDateLoader
import app.chat3.LastDateSaver
import app.chat3.RemainingLimitLoader
import app.chat3.RoomLoader
import app.chat3.fetchChatConfig
import app.chat4.AddMessageCounterTask
import app.chat4.AppendMessageCollector
import app.chat4.ChatState
import app.chat4.ClearChatsTask
import app.chat4.inputChat
import app.chat4.populateChatHistory
import app.chat4.resetMessageLimitCounter
import app.chat4.saveChats
import app.chat4.sendFirstMessageFeatureLog
import app.chat4.sendFirstMessageGrammarCheck
import app.chat4.sendLorvaRioOpenEvent
import app.chat4.sendMessageCoroutine
import app.chat4.sendResponseFeatureLog
import app.chat4.updateSttFirstUseTask
import app.chat4.updateTtsFirstUseTask
import app.config.ChatConfigManager
import app.entity.RoomEntity
import app.lorvario.repository.AiFriendsRepository
import app.repository.AppRepository
import app.subscription.SubscriptionChecker
import app.ui.models.LorvaRio
import app.user.repository.SttFirstUseCheck
import app.user.repository.TtsFirstUseCheck
import app.user.repository.UserRepository
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chat screen's view model; built by ViewModelComponentImpl (case 1) in this argument order. The app/chat4 pieces are
 * its parts (extension functions and tasks on it); this class holds their state and runs them.
 */
class ChatViewModel(
    val repository: ChatRepository,
    val analytics: AnalyticsLogger,
    val purchaseRepository: SubscriptionChecker,
    val chatConfigManager: ChatConfigManager,
    val aiFriendsRepository: AiFriendsRepository,
    val tokenManager: TokenManager,
    val userRepository: UserRepository,
    val context: Context,
    val appRepository: AppRepository
) : ViewModel() {

    /** The screen's one state; chat4 and the stop callback write it. */
    val mutableChatState = MutableStateFlow(ChatState())

    /** Read-only view of [mutableChatState] for the screen. */
    val chatState: StateFlow<ChatState> = mutableChatState.asStateFlow()

    /** True for an AI-friend chat (set by [loadChat]). */
    var isLorvaRio = false

    /** The open room; an AI-friend chat uses the friend's id as its room id. */
    var room: Room? = null

    /** The running reply stream, cancelled by stop and before a resend. */
    var sendJob: Job? = null

    /** Resends after a timeout, reset when a reply completes or fails. */
    var retryCount = 0

    /** Chats sent to the model as history, and the token count of each by chat id. */
    val historyChats = mutableListOf<Chat>()
    /**
     * Kept in step with historyChats by chat id; retryMessage and startNewChat trim both.
     */
    val historyTokens = mutableMapOf<String, Int>()

    /** Set when the rewarded-ad message counter reaches its limit; sends then go through the rewarded-ad path. */
    var limitReached = false
    /**
     * Copied into limitReached after each completed reply.
     */
    var rewardedAdsNeedLoad = false

    /** The free users' token limit, shown in the upgrade dialog. */
    var tokenMaxValue = 0
        private set

    private var inputJob: Job? = null
    private var lorvaRio: LorvaRio? = null

    /**
     * Opens a room (or, for an AI friend, the friend's chat whose id is [roomId]): reads the chat config, loads the
     * stored history and the messages left today.
     */
    suspend fun loadChat(roomId: String, topicId: String, isLorvaRio: Boolean) {
        // Set first, because saveRoomOnce and the send path read it.
        this.isLorvaRio = isLorvaRio
        mutableChatState.update { it.copy(isLoading = true) }
        // The config is read before anything else, because loadMessagesLeft needs its daily limit.
        val msgLimitPerDay = applyConfig()
        val chats: List<Chat>
        if (isLorvaRio) {
            val friend = getLorvaRioInfo(roomId)
            lorvaRio = friend
            val topic = aiFriendsRepository.lorvaRioProfile
            // An AI-friend room keeps id 0 and is never inserted, because saveRoomOnce skips
            // AI-friend chats.
            room = Room(0, friend.id, topic, friend.name, Date(), Date())
            chats = aiFriendsRepository.loadChatHistory(friend)
        } else {
            val topic = repository.categories.firstOrNull { it.id == topicId } ?: repository.generalCategory
            // A room not found in storage gets id 0, which makes saveRoomOnce insert it on the
            // first send.
            room = RoomLoader(repository, roomId).load() ?: Room(0, roomId, topic, topic.name, Date(), Date())
            // Stored history is read off the main thread.
            chats = withContext(Dispatchers.IO) { ChatHistoryLoader(repository, roomId).load() }
        }
        populateChatHistory(chats)
        val messagesLeft = loadMessagesLeft(msgLimitPerDay)
        mutableChatState.update {
            it.copy(isLoading = false, topic = room?.topic, chats = chats, messagesLeft = messagesLeft)
        }
    }

    /** Reads the chat config into the state (topic timer, daily limit, token limit); returns the daily limit. */
    private suspend fun applyConfig(): Int {
        val config = withContext(Dispatchers.IO) { fetchChatConfig(repository) }
        val paid = purchaseRepository.isProUser()
        // Always the free limit, even for a paid user.
        tokenMaxValue = config.maxTokensFree
        mutableChatState.update {
            it.copy(
                configTTL = config.configTTL,
                messageLimitPerDay = config.msgLimitPerDay,
                maxTokens = if (paid) config.maxTokensPaid else config.maxTokensFree
            )
        }
        return config.msgLimitPerDay
    }

    /** Messages left today: the stored remainder, or the full daily limit on the first open of a day. */
    private suspend fun loadMessagesLeft(msgLimitPerDay: Int): Int {
        val today = LocalDate.now()
        // The stored date must equal today's LocalDate.toString() text to count as the same day.
        if (LastDateLoader(repository).load() == today.toString()) {
            return RemainingLimitLoader(repository).load()
        }
        // On a new day the counter is reset, today is saved and the remainder is set to the full
        // limit.
        resetMessageLimitCounter()
        LastDateSaver(repository, today).save()
        repository.saveRemainingMessageLimit(msgLimitPerDay)
        return msgLimitPerDay
    }

    /** Sends the user's text: shows it with a typing row, saves it with its room, then streams the reply. */
    fun sendChat(text: String) {
        // Blank or whitespace-only text sends nothing.
        if (text.isBlank()) return
        val chat = Chat(UUID.randomUUID().toString(), text, true, Date(), true)
        // Added before the send so that later history includes it; buildHistory skips it by id
        // while it is the message being sent.
        historyChats.add(chat)
        historyTokens[chat.id] = tokenManager.count(text)
        mutableChatState.update { it.copy(chats = it.chats + chat, chatText = "", isNewChatInitiated = true) }
        AppendMessageCollector(this).append()
        viewModelScope.launch {
            // The room row must exist before its chats are saved.
            saveRoomOnce()
            saveChats(listOf(chat))
            if (isLorvaRio) {
                sendFirstMessageFeatureLog()
            } else if (room?.topic?.templates?.any { it.id == GRAMMAR_TEMPLATE } == true) {
                sendFirstMessageGrammarCheck()
            }
            sendMessage(chat)
        }
    }

    /** A new room gets its row before its first message, so later saves update that row. */
    private suspend fun saveRoomOnce() {
        val current = room ?: return
        if (isLorvaRio || current.id != 0) return
        val now = Date().time
        repository.insertRoom(RoomEntity(0, current.roomId, current.topic.id, current.name, now, now))
        room = RoomLoader(repository, current.roomId).load() ?: current
    }

    /** Streams the reply to [message] from the chat server; each event goes through sendMessageCoroutine. */
    fun sendMessage(message: Chat) {
        val topic = room?.topic ?: repository.generalCategory
        // With no room the sub-topic is an empty string.
        val subTopic = room?.roomId ?: ""
        // A stream still running is cancelled before a new one starts.
        sendJob?.cancel()
        sendJob = viewModelScope.launch {
            // Built inside the coroutine because the config reads suspend.
            val history = buildHistory(message)
            repository.sendMessage(topic, subTopic, message.message, history, mutableChatState.value.tokenCount)
                .collect { sendMessageCoroutine(it, message) }
        }
    }

    /**
     * The history sent before [message]: the AI friend's prompt as the system message, then the earlier chats, the
     * oldest dropped while the config's word or byte limit (0 = none) is passed.
     */
    private suspend fun buildHistory(message: Chat): List<ChatMessage> {
        val wordMax = chatConfigManager.getMaxWordCount()
        val sizeMax = chatConfigManager.getMaxSizeBytes()
        val turns = ArrayList<ChatMessage>()
        // The message being sent counts toward the limit. Example: "hello  world" is 2 words,
        // while an empty message or one with leading whitespace gains one empty token.
        var words = message.message.split(WHITESPACE).size
        // Kotlin's toByteArray uses UTF-8, so "é" counts as 2 bytes.
        var bytes = message.message.toByteArray().size
        // Walking from newest to oldest means the oldest chats are the ones dropped.
        for (chat in historyChats.asReversed()) {
            if (chat.id == message.id) continue
            words += chat.message.split(WHITESPACE).size
            bytes += chat.message.toByteArray().size
            // Stops at the first overflow. Example: wordMax 10, message 4 words, earlier chats of
            // 3, 3 and 5 words (newest first): totals 7 and 10 are kept, 15 breaks, so two chats
            // go.
            if ((wordMax > 0 && words > wordMax) || (sizeMax > 0 && bytes > sizeMax)) break
            turns.add(ChatMessage(if (chat.isUser) "user" else "assistant", chat.message))
        }
        // Back to oldest-first order.
        turns.reverse()
        // The system prompt is added after the limit check, so it never counts toward the limit.
        lorvaRio?.let { turns.add(0, ChatMessage("system", context.getString(it.prompt))) }
        return turns
    }

    /** The chats shown, less the typing row and empty unfinished replies. */
    fun buildChats(): List<Chat> = mutableChatState.value.chats.filter { it.isCompleted || it.message.isNotEmpty() }

    /** Drops everything after [chat] and sends it again. */
    fun retryMessage(chat: Chat) {
        val index = mutableChatState.value.chats.indexOfFirst { it.id == chat.id }
        // An unknown chat changes nothing.
        if (index < 0) return
        // The retried chat itself is kept (index + 1).
        val kept = mutableChatState.value.chats.take(index + 1)
        val keptIds = kept.map { it.id }.toSet()
        historyChats.retainAll { it.id in keptIds }
        historyTokens.keys.retainAll(keptIds)
        mutableChatState.update { it.copy(chats = kept) }
        AppendMessageCollector(this).append()
        // sendMessage cancels any stream still running.
        sendMessage(chat)
    }

    /** Keeps the input text and counts its tokens after a pause in typing. */
    fun updateChatText(text: String) {
        mutableChatState.update { it.copy(chatText = text) }
        // Only the latest call's inputChat can complete; earlier ones are cancelled.
        inputJob?.cancel()
        inputJob = viewModelScope.launch { inputChat(text) }
    }

    /** Clears the room's messages when [flag] is set; the rewarded ad's callback passes false: its message counter starts over. */
    fun clearChat(flag: Boolean) {
        // A true flag clears the room's chats; false only resets the counter.
        viewModelScope.launch { if (flag) ClearChatsTask(this@ChatViewModel).invokeSuspend() else resetMessageLimitCounter() }
    }

    /** Leaves this room for a new empty one of the same topic. */
    fun startNewChat() {
        sendJob?.cancel()
        historyChats.clear()
        historyTokens.clear()
        // The new room has id 0 and a fresh id, so the first send inserts it; a null room stays
        // null.
        room = room?.let { Room(0, UUID.randomUUID().toString(), it.topic, it.topic.name, Date(), Date()) }
        mutableChatState.update { it.copy(chats = listOf(), isTyping = false, isNewChatInitiated = false) }
    }

    /** The topic timer (config TTL) ran out: the chat config is read again. */
    fun onTopicTimeUp() {
        viewModelScope.launch { applyConfig() }
    }

    fun onLorvaRioChatOpened(id: String?) {
        viewModelScope.launch { sendLorvaRioOpenEvent(id ?: "") }
    }

    /** The catalog's friend with this id; Linda when there is none. */
    fun getLorvaRioInfo(id: String?): LorvaRio {
        val friends = LorvaRio.LorvaRioCatalog.defaultFriends()
        // first() throws when the catalog is empty.
        return friends.firstOrNull { it.id == id } ?: friends.first()
    }

    suspend fun onLorvaRioReply() {
        sendResponseFeatureLog()
    }

    /** A reply completed: the rewarded-ad message counter goes up; at its limit sends need the rewarded ad. */
    suspend fun onChatRequestSucceeded() {
        AddMessageCounterTask(this).invokeSuspend()
        // Read after the counter task, which decides whether the rewarded ad is needed.
        limitReached = rewardedAdsNeedLoad
    }

    /** Asks for the in-app review once, after a few completed replies, when it was never shown. */
    suspend fun reviewDialogStateCheck() {
        // 0L means the dialog was never shown.
        if (userRepository.getLastReviewDialogShow() == 0L && userRepository.getChatCount() >= REVIEW_AFTER_CHATS) {
            mutableChatState.update { it.copy(showReviewDialog = true) }
        }
    }

    fun isSameDay(ts: Long): Boolean {
        // Both dates are read in the default time zone.
        val then = Calendar.getInstance().apply { timeInMillis = ts }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    suspend fun checkSttFirstUse(): Boolean = withContext(Dispatchers.IO) { SttFirstUseCheck(userRepository)() }

    suspend fun checkTtsFirstUse(): Boolean = withContext(Dispatchers.IO) { TtsFirstUseCheck(userRepository)() }

    suspend fun updateSttFirstUse() = updateSttFirstUseTask()

    suspend fun updateTtsFirstUse() = updateTtsFirstUseTask()

    private companion object {
        // Matched against the ids of the topic's templates.
        const val GRAMMAR_TEMPLATE = "grammar_check"
        const val REVIEW_AFTER_CHATS = 3
        val WHITESPACE = Regex("\\s+")
    }
}
