/*
 * Runs one chat screen: it reads the launch extras, asks ChatViewModel to load either a room chat
 * or an AI-profile chat, and redraws everything from each chatState emission collected while
 * resumed. The list is a ConcatAdapter of chat messages, one status-text row and one footer-action
 * row. The send button sends directly, or, when quota or token budget runs out, goes through
 * sendMessage and handleChatAction, which may show an upgrade dialog before anything is sent.
 * Text-to-speech callbacks mark the item at selectedIndex as speaking, and a Timer calls
 * onTopicTimeUp at most once per activity. onDestroy cancels the timer, cleans the ad helper and
 * shuts the speech engine down.
 */
package com.obdarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.RecognizerIntent
import android.speech.tts.UtteranceProgressListener
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.RewardedAdsHelper
import app.analytics.AnalyticsLogger
import app.subscription.SubscriptionChecker
import app.ui.ChatActionAdapter
import app.ui.ChatAdapter
import app.ui.ChatBaseActivity
import app.ui.ChatInputCallback
import app.ui.MessageAdapter
import app.ui.MicClickCoroutine
import app.ui.ReviewFlowCoroutine
import com.obdarel.screen.chat.ChatViewModel
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.upgrade.UpgradeDialogFragment
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat.SpeechChat
import app.user.repository.UserRepository
import app.chat4.ReplyAction

/**
 * eventTracker, subscriptionManager and userRepository are lateinit and must hold values before
 * onCreate runs, since onCreate and the lazy chatAdapter read them; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
class ChatActivity : ChatBaseActivity() {

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes; roomId
     * and the state collector both rely on this.
     */
    internal val viewModel: ChatViewModel by viewModels()

    /**
     * A non-null id switches onCreate into profile mode (header, background, hint, "ai_friends"
     * load), but chatAdapter's flag uses isNullOrEmpty, so an empty "" extra takes the profile
     * branch in onCreate while passing false to the adapter.
     */
    private val aiProfileId: String? by lazy { intent?.extras?.getString("aiProfileId") }
    /**
     * Used both as the loadChat topic in room mode and as the "category" value in template
     * analytics events.
     */
    private val topicId: String by lazy { intent?.extras?.getString("topicId") ?: "general" }
    /**
     * On the first non-loading state this text is put into the input when messages are left, or
     * sent by the "chat_initiation" action otherwise.
     */
    private val initialMessage by lazy { intent?.extras?.getString("message") }
    /**
     * Non-null selects the Chat_OpenFromTemplate event and is required before the input watcher
     * logs Chat_TemplateEdited.
     */
    private val templateId: String? by lazy { intent?.extras?.getString("templateId") }
    /**
     * With no "roomId" extra, an instance recreated after a configuration change keeps the view
     * model's open room, and a new one gets a fresh random room.
     */
    private val roomId: String by lazy { intent?.extras?.getString("roomId") ?: viewModel.room?.roomId ?: UUID.randomUUID().toString() }

    /** An event logger instance */
    lateinit var eventTracker: AnalyticsLogger

    /** A subscription manager instance */
    lateinit var subscriptionManager: SubscriptionChecker

    lateinit var userRepository: UserRepository

    /** Whether the user has edited the initial template message */
    private var isTextEdited = false

    /** Whether we've already tracked a template edit action */
    private var templateEditTracked = false

    /** UI components */
    private lateinit var progressBar: ProgressBar
    private lateinit var topicNameText: TextView
    private lateinit var chatListView: RecyclerView
    private lateinit var footerContainer: ViewGroup
    private lateinit var bottomSheetView: ViewGroup
    internal lateinit var chatInput: EditText
    private lateinit var sendButton: ImageView
    private lateinit var limitContainer: ViewGroup
    private lateinit var limitText: TextView

    /**
     * Profile-mode header views; lorvaRioToolbar is shown only when aiProfileId is set, and
     * toolbarLayout then gets the ai_friend_toolbar_background color.
     */
    private lateinit var toolbarLayout: LinearLayout
    private lateinit var ivLorvaRioAvatar: ImageView
    private lateinit var tvLorvaRioTitle: TextView
    private lateinit var lorvaRioToolbar: ConstraintLayout

    /** Whether the user has sent a message from the input */
    private var initialMessageSent = false

    /** Manages rewarded ad display */
    internal var adManager: RewardedAdsHelper? = null

    /** Index of the chat item whose speaking state is updated */
    internal var selectedIndex = 0

    /** RecyclerView adapters for chat content */
    private val chatAdapter: ChatAdapter by lazy {
        // First built when onCreate attaches concatAdapter to the list, so eventTracker must
        // already be set; each item callback forwards the action and its index to
        // ChatMessageSpeakLambda.
        ChatAdapter(eventTracker, aiProfileId.isNullOrEmpty().not()) { action, index ->
            ChatMessageSpeakLambda(this).invoke(action, index)
        }
    }

    /**
     * The first callback runs ClearChatStateLambda and the second RetryLastUnsentLambda, so the
     * argument order decides which footer action does what.
     */
    private val actionAdapter: ChatActionAdapter by lazy {
        ChatActionAdapter(eventTracker, {
            ClearChatStateLambda(this).invoke()

        }, {
            RetryLastUnsentLambda(this).invoke()
        })
    }

    private val textAdapter: MessageAdapter by lazy {
        MessageAdapter()
    }
    /**
     * Adapter order fixes row order: all chat messages first, then the status-text row, then the
     * single footer-action row.
     */
    private val concatAdapter: ConcatAdapter by lazy {
        ConcatAdapter(chatAdapter, textAdapter, actionAdapter)
    }

    /** Whether the topic timer has been scheduled */
    internal var topicTimerStarted = false

    private var limitDialogShown = false

    /** Timer for the topic time limit */
    private val timer: Timer by lazy { Timer() }

    /** Text-to-speech engine */
    internal lateinit var textToSpeech: TextToSpeech

    /** Track whether template was delivered to input */
    private var templateInputReady = false

    /**
     * Registered in onCreate because registerForActivityResult must be called before the activity
     * starts; it is internal so the mic handler can launch it with this activity.
     */
    internal lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /** Tracks whether our "initiation" message is complete to decide to show text */
    private var initialMessageDone = false

    /** In-app review manager */
    private lateinit var reviewManager: ReviewManager

    /**
     * Order matters: the open event is logged and speech, the result launcher and views are set up
     * before the collector starts, and reviewManager is assigned after launchWhenResumed is
     * queued, which is still before that collector runs, because it waits until the activity is
     * resumed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)

        /** Log these events to help monitor events in this screen */
        if (templateId != null) {
            // The "lang" value is the language of the first configured locale, e.g. "en" for an
            // en-US device.
            eventTracker.logEvent(
                "Chat_OpenFromTemplate",
                mapOf(
                    "category" to topicId,
                    "template" to (templateId ?: ""),
                    "lang" to resources.configuration.locales.get(0).language
                )
            )
        } else if (aiProfileId != null) {
            // In profile mode the open event is delegated to the view model rather than logged
            // here.
            viewModel.onLorvaRioChatOpened(aiProfileId)
        } else {
            eventTracker.logEvent("Chat_OpenGeneric", emptyMap())
        }

        // Initialize text-to-speech
        textToSpeech = TextToSpeech(this, object : TextToSpeech.OnInitListener {
            // Arabic gets a language-only locale while others keep their country, e.g. ar-EG
            // becomes Locale("ar") and en-US becomes Locale("en", "US").
            override fun onInit(status: Int) {
                val language = resources.configuration.locales.get(0).language
                if (language == "ar") {
                    textToSpeech.language = Locale(language)
                } else {
                    val country = resources.configuration.locales.get(0).country
                    textToSpeech.language = Locale(language, country)
                }
            }
        })
        // Utterance callbacks arrive off the main thread, so each hops to the UI thread before
        // setSpeakingState touches the adapter.
        textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                runOnUiThread { setSpeakingState(true) }
            }

            override fun onDone(utteranceId: String?) {
                runOnUiThread { setSpeakingState(false) }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                runOnUiThread { setSpeakingState(false) }
            }
        })

        resultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // The recognizer's best result goes into the input.
                if (it.resultCode == RESULT_OK) {
                    // Only the first recognition candidate is used; a null intent or an empty list
                    // leaves the input unchanged.
                    it.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { text -> chatInput.setText(text) }
                }

            }

        findViewById<ImageView>(R.id.btn_ad_back).setOnClickListener {
            finish()
        }
        /** Initialize UI elements */
        progressBar = findViewById(R.id.progressBar)
        // With itemAnimator null, the frequent resubmits from state emissions and speaking updates
        // are applied without change animations.
        chatListView = findViewById<RecyclerView>(R.id.chatListView).apply {
            adapter = concatAdapter
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@ChatActivity)
        }
        footerContainer = findViewById(R.id.footerContainer)

        bottomSheetView = findViewById(R.id.bottomSheetView)

        chatInput = findViewById(R.id.chatInput)

        val retryTokenBtn = findViewById<LinearLayout>(R.id.btn_raise_limit_retry_token)
        // Retry goes straight to handleChatAction, skipping the subscription and quota checks the
        // send button makes.
        retryTokenBtn.setOnClickListener {
            handleChatAction("chat_retry")
        }
        toolbarLayout = findViewById(R.id.toolbar)
        ivLorvaRioAvatar = findViewById(R.id.iv_avatar)
        tvLorvaRioTitle = findViewById(R.id.tv_ai_friend_title)
        lorvaRioToolbar = findViewById(R.id.layout_ai_friend_header)

        topicNameText = findViewById(R.id.topicNameText)
        if (aiProfileId != null) {
            lorvaRioToolbar.isVisible = true
            topicNameText.isGone = true
            // The returned profile supplies avatar, name, text color and window background
            // resources for the header.
            val friend = viewModel.getLorvaRioInfo(aiProfileId)
            ivLorvaRioAvatar.setImageResource(friend.avatarDrawableRes)
            tvLorvaRioTitle.setText(friend.name)

            val textColor = ContextCompat.getColor(this@ChatActivity, friend.colorRes)
            tvLorvaRioTitle.setTextColor(textColor)

            try {
                window.setBackgroundDrawableResource(friend.backgroundDrawableRes)
            } catch (_: OutOfMemoryError) {
                // Large backgrounds are skipped when they don't fit in memory
            }
            toolbarLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@ChatActivity,
                    R.color.ai_friend_toolbar_background
                )
            )
            chatInput.hint = getString(R.string.ai_friends_message_hint)
        } else {
            lorvaRioToolbar.isGone = true
            window.setBackgroundDrawableResource(R.color.chat_background)
        }

        chatInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The edit event fires at most once per activity: setText(initialMessage) runs
                // with isTextEdited still false unless the input changed before, so it only sets
                // the flag, and the user's next change logs and sets templateEditTracked; after a
                // send initialMessageSent blocks it.
                if (templateInputReady && isTextEdited
                    && templateId != null
                    && !templateEditTracked && !initialMessageSent
                ) {
                    eventTracker.logEvent(
                        "Chat_TemplateEdited",
                        mapOf(
                            "category" to topicId,
                            "template" to (templateId ?: ""),
                            "lang" to resources.configuration.locales.get(0).language
                        )
                    )
                    templateEditTracked = true
                }
                isTextEdited = true
                // Every change, including programmatic clears, is mirrored into chatText, which is
                // what the send paths read instead of the EditText.
                viewModel.updateChatText(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        limitContainer = findViewById(R.id.limitContainer)
        // Shows "0/0" until the first showTokenUsage call replaces it.
        limitText = findViewById<TextView>(R.id.tv_token_count).apply { text = "0/0" }

        sendButton = findViewById<ImageView>(R.id.btn_send).apply {
            setOnClickListener {
                // Branch order decides the path: subscribers always send; others over the token
                // budget only see the usage row (e.g. 120 of 100 tokens sends nothing);
                // limitReached offers tier 0; otherwise send while messagesLeft is positive, else
                // offer the user's tier.
                lifecycleScope.launch {
                    if (subscriptionManager.isSubscribed()) {
                        initialMessageSent = true
                        // sendChat reads the trimmed text before clear() fires the watcher, which
                        // then resets chatText to an empty string.
                        viewModel.sendChat(viewModel.chatState.value.chatText.trim())
                        chatInput.text.clear()
                    } else if (viewModel.chatState.value.tokenCount > viewModel.chatState.value.maxTokens) {
                        limitDialogShown = false
                        showTokenUsage(viewModel.chatState.value.tokenCount, viewModel.chatState.value.maxTokens)
                    } else if (viewModel.limitReached) {
                        sendMessage(0, "chat_send")
                    } else {
                        initialMessageSent = true
                        if (viewModel.chatState.value.messagesLeft > 0) {
                            viewModel.sendChat(viewModel.chatState.value.chatText.trim())
                            chatInput.text.clear()
                        } else {
                            val tier = subscriptionManager.getTier()
                            sendMessage(tier, "chat_send")
                        }
                    }
                }
            }
        }
        // Dictation: the recognizer's result is written into the input (resultLauncher).
        findViewById<ImageView>(R.id.btn_mic).setOnClickListener {
            // The mic work runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch { MicClickCoroutine(this@ChatActivity)() }
        }
        // Whenever the helper invokes this callback with an action name, the chat is cleared via
        // clearChat(false) before that action runs.
        adManager = RewardedAdsHelper(this) {
            viewModel.clearChat(false)
            handleChatAction(it)
        }
        // launchWhenResumed suspends collection while the activity is below RESUMED; since
        // StateFlow keeps only the latest value, the newest state is drawn on resume.
        lifecycleScope.launchWhenResumed {
            viewModel.chatState.collect { state ->
                val timerMinutes = state.configTTL
                // configTTL of -1 means no pending timer; a value of 5 schedules onTopicTimeUp
                // after 5 * 60 * 1000 = 300000 ms, and resetting it to -1 with topicTimerStarted
                // keeps later emissions from scheduling again.
                if (timerMinutes != -1 && !topicTimerStarted) {
                    topicTimerStarted = true
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the Timer's own thread, so the view model call is
                            // posted to the UI thread.
                            runOnUiThread { viewModel.onTopicTimeUp() }
                        }
                    }, timerMinutes * 60 * 1000L)
                    viewModel.mutableChatState.update { it.copy(configTTL = -1) }
                }
                topicNameText.text = state.topic?.name ?: ""
                progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                footerContainer.visibility = if (!state.isLoading) View.VISIBLE else View.GONE
                chatInput.isEnabled = !state.isLoading
                // The send button is active only when tokenCount is positive and nothing is
                // loading; tokenCount 0 tints it with send_button_disabled.
                val canSend = state.tokenCount > 0 && !state.isLoading
                sendButton.isEnabled = canSend
                sendButton.setColorFilter(
                    ContextCompat.getColor(
                        this@ChatActivity,
                        if (canSend) R.color.send_button_enabled else R.color.send_button_disabled
                    )
                )
                if (!state.isLoading) {
                    // Every emission rebuilds items with the speaking flag false, so a new state
                    // clears any mark set by setSpeakingState; the scroll target, equal to the
                    // chat count, is the first row after the messages.
                    chatAdapter.submitList(state.chats.map { SpeechChat(false, it) })
                    chatListView.smoothScrollToPosition(chatAdapter.itemCount)
                    val messagesLeft = state.messagesLeft
                    // Exactly one footer row is always submitted: Stop while a reply is typing,
                    // Regenerate after a new chat when messages are left, otherwise None.
                    val footerAction = if (state.isTyping) {
                        ReplyAction.Stop
                    } else if (state.isNewChatInitiated && messagesLeft > 0) {
                        ReplyAction.Regenerate
                    } else {
                        ReplyAction.None
                    }
                    actionAdapter.submitList(listOf(footerAction))
                    if (messagesLeft <= 0) {
                        textAdapter.submitList(listOf(getString(R.string.chat_limit_reached, state.messageLimitPerDay)))
                    } else {
                        val message = state.message
                        // With slowNetworkIssue and a blank message no branch matches unless
                        // serverError is set, so the row keeps its earlier text, which lets it
                        // survive the toast below clearing message.
                        if (state.slowNetworkIssue && message.isNotBlank()) {
                            textAdapter.submitList(listOf(message))
                        } else if (state.slowNetworkIssue && state.networkGameover && message.isNotBlank()) {
                            textAdapter.submitList(listOf(message))
                        } else if (state.serverError) {
                            textAdapter.submitList(listOf(getString(R.string.chat_hint_message)))
                        } else if (!state.slowNetworkIssue) {
                            textAdapter.submitList(emptyList())
                        }
                    }
                    // Runs once, on the first non-loading emission; templateInputReady is set
                    // before setText so the watcher can track later edits, and the cursor is moved
                    // to the end.
                    if (!initialMessageDone) {
                        if (messagesLeft > 0) {
                            templateInputReady = true
                            chatInput.setText(initialMessage)
                            chatInput.requestFocus()
                            val inputMethodManager =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            inputMethodManager.showSoftInput(chatInput, InputMethodManager.SHOW_IMPLICIT)
                            chatInput.setSelection(chatInput.text.length)
                        } else {
                            val tier = subscriptionManager.getTier()
                            sendMessage(tier, "chat_initiation")
                        }
                        initialMessageDone = true
                    }
                    showTokenUsage(state.tokenCount, state.maxTokens)
                }
                // The message is shown once as a toast and then cleared, which emits a new state.
                if (state.message.isNotEmpty()) {
                    Toast.makeText(this@ChatActivity, state.message, Toast.LENGTH_SHORT).show()
                    viewModel.mutableChatState.update { it.copy(message = "") }
                }
                // The flag is cleared before the request so the resulting re-emission cannot ask
                // for a second review flow.
                if (!state.isLoading && state.showReviewDialog) {
                    viewModel.mutableChatState.update { it.copy(showReviewDialog = false) }
                    val request = reviewManager.requestReviewFlow()
                    request.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            reviewManager.launchReviewFlow(this@ChatActivity, task.result)
                            lifecycleScope.launch { ReviewFlowCoroutine(this@ChatActivity)() }
                        }
                    }
                }
                if (state.rewardedAdsNeedLoad) {
                    adManager?.load()
                    // The flag is reset after the ad is asked for, so one request loads it once.
                    viewModel.mutableChatState.update { it.copy(rewardedAdsNeedLoad = false) }
                }
            }
        }
        // Room mode loads roomId under topicId; profile mode uses the profile id as the room with
        // the "ai_friends" topic and the true flag.
        lifecycleScope.launch {
            if (aiProfileId == null)
                viewModel.loadChat(roomId, topicId, false)
            else
                viewModel.loadChat(aiProfileId ?: "linda", "ai_friends", true)
        }
        reviewManager = ReviewManagerFactory.create(this)
    }

    /**
     * Marks the selected chat item as speaking or not and refreshes the list
     */
    internal fun setSpeakingState(isSpeaking: Boolean) {
        // selectedIndex must lie inside currentList or get throws; every item sharing the selected
        // chat id gets isSpeaking, others keep isPlayed, e.g. index 1 of 3 on onStart marks only
        // item 1.
        val selected = chatAdapter.currentList[selectedIndex]
        val items = chatAdapter.currentList.map { item ->
            SpeechChat(if (selected.chat.id == item.chat.id) isSpeaking else item.isPlayed, item.chat)
        }
        chatAdapter.submitList(items)
    }

    /**
     * The counter always updates, but the limit row shows only when the count exceeds the limit:
     * 101/100 is visible, 100/100 hidden.
     */
    private fun showTokenUsage(tokenCount: Int, tokenLimit: Int) {
        lifecycleScope.launch {
            limitText.text = "$tokenCount/$tokenLimit"
            limitContainer.isVisible = tokenCount > tokenLimit
        }
    }

    /**
     * With no ad available (a null adManager counts as 0) and the token budget not exceeded, the
     * event is logged and the action runs at once; otherwise a non-cancelable upgrade dialog
     * opens, whose confirm hands the action to ChatInputCallback and whose dismiss re-runs
     * isSubscribed.
     */
    fun sendMessage(tier: Int, action: String) {
        val isTokenLimit = viewModel.chatState.value.tokenCount > viewModel.chatState.value.maxTokens
        val tokenMaxValue = viewModel.tokenMaxValue

        val availableAds = adManager?.canRequestAd ?: 0
        if (availableAds <= 0 && !isTokenLimit) {
            eventTracker.logEvent("RewardedAdsChatLimit", emptyMap())

            handleChatAction(action)
            return
        }

        UpgradeDialogFragment().apply {
            isCancelable = false
            arguments = bundleOf(
                "tier" to tier,
                "token_limit" to isTokenLimit,
                "token_max_value" to tokenMaxValue
            )
            onConfirm = {
                ChatInputCallback(this@ChatActivity, action)()
            }
            onDismiss = {
                lifecycleScope.launch {
                    subscriptionManager.isSubscribed()
                }
            }
        }.show(supportFragmentManager, "watch_ad_dialog")
    }

    /**
     * The rewarded-ads success count is incremented on the IO dispatcher without waiting, so it
     * may finish before or after the send; an unknown action only increments the count and clears
     * the input.
     */
    fun handleChatAction(action: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val currentCount = userRepository.getSuccessMessageRewardedAdsCount()
            userRepository.saveSuccessMessageRewardedAdsCount(currentCount + 1)
        }
        when (action) {
            "chat_initiation" -> {
                val message = initialMessage
                if (message != null) {
                    // A null initialMessage means "chat_initiation" sends nothing.
                    viewModel.sendChat(message)
                }
            }

            "chat_send" -> {
                viewModel.sendChat(
                    viewModel.chatState.value.chatText.trim()
                )
            }

            "chat_retry" -> {
                // Retries the most recent user message; with no user message nothing is resent.
                viewModel.chatState.value.chats.lastOrNull { it.isUser }
                    ?.let { viewModel.retryMessage(it) }
            }
        }
        chatInput.text.clear()
    }

    /**
     * The timer is cancelled first so no onTopicTimeUp runs during teardown; speech is stopped
     * before shutdown, and super runs last.
     */
    override fun onDestroy() {
        timer.cancel()
        adManager?.clean()
        if (textToSpeech.isSpeaking) {
            textToSpeech.stop()
        }
        textToSpeech.shutdown()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200 && grantResults.isNotEmpty()) {
            val result = grantResults[0]
        }
    }

    /** DialogClickListener's send (case 0): runs the send button's action for the typed text. */
    class SendChatMessageJob(private val activity: ChatActivity) {
        /**
         * performClick runs the send button's click listener, so this path goes through the same
         * subscription, token and quota checks as a tap.
         */
        operator fun invoke() {
            activity.sendButton.performClick()
        }
    }
}
