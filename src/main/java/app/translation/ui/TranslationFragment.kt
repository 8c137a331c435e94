/*
 * Runs a translation chat screen. The view model's state, shared with the activity, feeds a list
 * made of chat messages, a notice header and a footer. The input field, buttons and language
 * pickers send actions back to that view model. Tapping a message row can speak it through a
 * TextToSpeech engine; the row's position and a speech flag are kept in volatile fields, so the
 * engine's callbacks can clear the row's played mark when speech ends. A send may first go through
 * an upgrade dialog and a rewarded ad, whose completion resets the message limit counter and
 * sends.
 */
package app.translation.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdarel.screen.translation.TranslationViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.analytics.AnalyticsLogger
import app.subscription.SubscriptionChecker
import app.user.repository.UserRepository
import app.chat.SpeechChat
import ads.RewardedAdsHelper
import app.upgrade.UpgradeDialogFragment
import app.ui.ActionClickListener
import app.ui.ScreenClickListener
import app.ui.ClickActionHandler
import app.ui.FragmentInjector
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.ui.ViewClickListener
import com.obdarel.R
import databinding.TranslationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.Timer
import javax.inject.Inject

@AndroidEntryPoint
class TranslationFragment : Fragment() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws, as for any unset
     * lateinit property.
     */
    internal lateinit var binding: TranslationBinding
    /**
     * Scoped to the activity, so the state outlives this fragment's view and re-creation and is
     * shared with other fragments that use activityViewModels on the same activity.
     */
    internal val viewModel by activityViewModels<TranslationViewModel>()
    /**
     * Created in onViewCreated and shut down in onDestroyView, so it lives only as long as the
     * view.
     */
    lateinit var textToSpeech: TextToSpeech

    @Inject
    lateinit var subscriptionManager: SubscriptionChecker

    /**
     * Helper for loading and showing rewarded ads.
     */
    internal var rewardedAdsHelper: RewardedAdsHelper? = null

    @Inject
    lateinit var userRepository: UserRepository

    @Inject lateinit var eventTracker: AnalyticsLogger

    /**
     * Index into chatAdapter.currentList of the row last spoken. It is volatile because the TTS
     * callbacks read it on the engine's thread, and it can go stale when the list changes, hence
     * the bounds checks where it is used.
     */
    @Volatile internal var selectedPosition = 0
    /**
     * Set when a row tap starts speech and cleared by onDone or onError, so only utterances
     * started that way reset a played flag.
     */
    @Volatile internal var isSpeechEnabled = false
    internal val startActivityLauncher = registerForActivityResult(
        contract = StartActivityForResult(),
        callback = { activityResult ->
            // A language picked on the selection screen (ScreenClickListener / ClickActionHandler kind 7) is applied to
            // the state; the played flags below belong to the speech rows.
            val pickedLanguage = activityResult.data?.getStringExtra("result")
            if (activityResult.resultCode == Activity.RESULT_OK && pickedLanguage != null) {
                viewModel.setLanguage(activityResult.data?.getStringExtra("list_type"), pickedLanguage)
                // Returning here keeps a language result from touching any row's played flag.
                return@registerForActivityResult
            }
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // A successful result marks the selected item as played only when the stored
                // position still points inside the current list; otherwise
                // setSelectedItemFlag(false) is called, which does nothing at the same
                // out-of-range position.
                if (0 <= selectedPosition && selectedPosition < chatAdapter.currentList.size) {
                    setSelectedItemFlag(true)
                } else {
                    setSelectedItemFlag(false)
                }
            } else if (activityResult.resultCode == Activity.RESULT_CANCELED) {
                // A cancelled result clears the flag only for an in-range position; out of range,
                // nothing happens.
                if (0 <= selectedPosition && selectedPosition < chatAdapter.currentList.size) {
                    setSelectedItemFlag(false)
                }
            }
        },
    )
    /**
     * Assigned in onViewCreated; its callback puts recognized speech into the input field.
     */
    internal lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Lazy, so it is built after injection has set eventTracker. The click callback branches on
     * the action id the row reports and gets the row's SpeechChat and adapter position.
     */
    internal val chatAdapter: MessageAdapter by lazy {
        MessageAdapter(
            eventTracker = eventTracker,
            itemClickListener = { eventId, speechChat, position ->
                if (eventId == TranslationConstants.TRANSLATION_ACTION_SPEAK) {
                    // Empty ttsWords means there is nothing to speak yet, so the text is
                    // translated instead. User rows go from source to target with the flag true;
                    // other rows go from target to source with the flag false.
                    if (speechChat.chat.ttsWords.isEmpty()) {
                        if (speechChat.chat.isUser) {
                            val uiState = viewModel.uiState.value
                            viewModel.translateText(speechChat.chat.message, uiState.selectedSourceLanguage, uiState.selectedTargetLanguage, speechChat.chat, true)
                        } else {
                            val uiState = viewModel.uiState.value
                            viewModel.translateText(speechChat.chat.message, uiState.selectedTargetLanguage, uiState.selectedSourceLanguage, speechChat.chat, false)
                        }
                    } else {
                        // User rows speak their own message and other rows their ttsWords; the
                        // same text also serves as the utterance id.
                        val text = if (speechChat.chat.isUser) speechChat.chat.message else speechChat.chat.ttsWords
                        // Both fields are set before speak, so the progress callbacks see this row
                        // when speech ends.
                        this@TranslationFragment.isSpeechEnabled = true
                        this@TranslationFragment.selectedPosition = position
                        // QUEUE_FLUSH drops whatever the engine was speaking or had queued, and
                        // starts this text at once.
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
                    }
                } else if (eventId == TranslationConstants.TRANSLATION_ACTION_COPY) {
                    // Copy, share and reply all pick the text the same way as speak: the message
                    // for user rows, ttsWords otherwise.
                    val text = if (speechChat.chat.isUser) speechChat.chat.message else speechChat.chat.ttsWords
                    (requireActivity().getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("copy", text))
                } else if (eventId == TranslationConstants.TRANSLATION_ACTION_SHARE) {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, if (speechChat.chat.isUser) speechChat.chat.message else speechChat.chat.ttsWords)
                    }
                    startActivity(Intent.createChooser(intent, "Choose an App"))
                } else if (eventId == TranslationConstants.TRANSLATION_ACTION_LIKE) {
                    viewModel.updateChatLikeStatus(speechChat, !speechChat.chat.isLiked)
                } else if (eventId == TranslationConstants.TRANSLATION_ACTION_REPLY) {
                    viewModel.updateReplyChatUi(speechChat)
                    val text = if (speechChat.chat.isUser) speechChat.chat.message else speechChat.chat.ttsWords
                    // Append keeps anything already typed and adds the quoted text as a new line
                    // after it.
                    binding.searchInput.append("Quoting: \"$text\"\n")
                } else if (eventId == TranslationConstants.TRANSLATION_ACTION_RETRY) {
                    // The row is looked up again by position in the adapter's current list; if
                    // that position no longer exists, the tap is ignored.
                    val chatItem = chatAdapter.currentList.getOrNull(position)?.chat ?: return@MessageAdapter
                    viewModel.retryMessage(chatItem)
                }
            },
        )
    }
    internal val headerAdapter by lazy { NoticeAdapter() }
    /**
     * Clear empties the chat through the view model, and a rating asks the activity-scoped
     * promotion view model to run its rating flow.
     */
    internal val footerAdapter by lazy {
        FooterAdapter(
            eventTracker = eventTracker,
            onClearClick = {
                viewModel.clearChat()
            },
            onRatingGiven = { rating ->
                val promotionViewModel = ViewModelProvider(requireActivity())[AppPromotionViewModel::class.java]
                promotionViewModel.callGiveRating()
            },
        )
    }
    /**
     * The rows appear in this order: all chat messages first, then the header's rows, then the
     * footer's rows.
     */
    private val concatAdapter by lazy { ConcatAdapter(chatAdapter, headerAdapter, footerAdapter) }
    @Suppress("DEPRECATION")
    internal val timer by lazy { Timer() }

    internal var isConfigTimerScheduled: Boolean = false
    /**
     * Example: tokens 101 with maxTokens 100 sets tokenLimitReached; tokens equal to maxTokens
     * does not. A null helper counts as zero available ads, so with no helper and no limit
     * reached, the text is sent without any dialog.
     */
    private suspend fun showRewardedAdDialog(chatText: String) {
        val uiState = viewModel.uiState.value
        val tokenLimitReached =
            uiState.tokens > uiState.maxTokens // true => token limit reached
        val tokenMaxValue = viewModel.tokenMaxValue
        val canLoadAd = (rewardedAdsHelper?.canRequestAd ?: 0) > 0 // True => contain availble ads count
        if (!canLoadAd && !tokenLimitReached) {
            // No ad available and the token limit is not reached: send without the dialog
            eventTracker.logEvent("RewardedAdsChatLimit", emptyMap())
            sendMessage(chatText)
            return
        }

        val currentTier =
            subscriptionManager.getTier()
        // The dialog gets the subscription tier, whether the limit was reached, and the view
        // model's token maximum through its arguments bundle.
        val dialog =
            UpgradeDialogFragment()
        dialog.isCancelable = false
        dialog.arguments =
            bundleOf("tier" to currentTier, "token_limit" to tokenLimitReached, "token_max_value" to tokenMaxValue)
        // The listener passes the chat text through to the rewarded ad; its end sends "chat_send"
        // (rewardedAdsHelper's callback).
        dialog.onConfirm = {
            InvokeWithMessageAction(this, chatText)()
        }
        // Dismissing runs no action, so nothing is sent unless confirm is chosen; with
        // isCancelable false, back or an outside tap does not close it.
        dialog.onDismiss = {}
        dialog.show(parentFragmentManager, "watch_ad_dialog")
    }

    /** Opens the upgrade / watch-ad dialog for [source] ("chat_send", "chat_retry", "chat_typing_limit"). */
    internal fun openWatchAdDialog(source: String) {
        // Launched in the fragment's lifecycle scope because showRewardedAdDialog suspends; the
        // source string is passed on as its chatText.
        lifecycleScope.launch { showRewardedAdDialog(source) }
    }

    /**
     * Injects this fragment through the activity's fragment component on its first attach, also when the
     * fragment manager re-creates it after a configuration change (it has no injecting base).
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An initialized eventTracker shows that injection has already happened, so the component
        // is built and used only when it has not.
        if (!::eventTracker.isInitialized) {
            val component = EntryPoints.get(requireActivity(), FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java)
                .fragmentComponentBuilder().fragment(this).build()
            (component as FragmentInjector).injectTranslationFragment(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return TranslationBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    /**
     * Releases the rewarded ads helper
     * */
    override fun onDestroy() {
        // Released with the fragment rather than with its view.
        rewardedAdsHelper?.clean()
        super.onDestroy()
    }

    /**
     * To release tts resource
     * */
    override fun onDestroyView() {
        // Any utterance in progress is stopped before the engine is shut down.
        if (textToSpeech.isSpeaking) {
            textToSpeech.stop()
        }
        textToSpeech.shutdown()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 200 is examined, and only when at least one result came back.
        when (requestCode) {
            200 -> {
                if (grantResults.isNotEmpty()) {
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The engine starts asynchronously; English is set only if its start did not report ERROR,
        // and otherwise the engine's default language stays.
        textToSpeech = TextToSpeech(activity) { status ->
            if (status != TextToSpeech.ERROR) {
                textToSpeech.language = Locale.ENGLISH
            }
        }
        textToSpeech.setOnUtteranceProgressListener(
            object : UtteranceProgressListener() {
                override fun onStart(p0: String?) {}

                override fun onDone(utteranceId: String?) {
                    // speech completed successfully
                    if (isSpeechEnabled) {
                        // These callbacks run off the main thread; setSelectedItemFlag posts
                        // itself to the view when that happens.
                        setSelectedItemFlag(false)
                        isSpeechEnabled = false
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) {
                    // speech encountered an error
                    if (isSpeechEnabled) {
                        setSelectedItemFlag(false)
                        isSpeechEnabled = false
                    }
                }
            },
        )
        resultLauncher = registerForActivityResult(
            contract = StartActivityForResult(),
            callback = { activityResult ->
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // Only the first of the recognizer's candidate phrases is used; a missing
                    // result list or a result other than OK leaves the input unchanged.
                    val spokenText = activityResult.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0)
                    spokenText?.let {
                        binding.searchInput.setText(it)
                    }
                }
            },
        )

        // Back button
        binding.backButton.setOnClickListener {
            // Back goes through the activity's dispatcher, so any registered back callbacks run
            // first.
            onClickAndDeactivate(it) { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }

        binding.recyclerView.adapter = concatAdapter
        // No item animator, so resubmitted lists that only flip a played flag redraw without
        // change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.searchInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                }

                // Example: with 0 characters, send is disabled; with 1 to TRANSLATION_CHAT_LIMIT
                // characters, it is enabled; one past the limit, it is disabled again. The counter
                // shows length over limit.
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    charSequence?.let {
                        val count = it.length
                        val max = TranslationConstants.TRANSLATION_CHAT_LIMIT
                        binding.thumbnailImage.setDisable(!(count in 1..max))
                        binding.clearButton.setDisable(charSequence.isEmpty())
                        binding.speakButton.setDisable(charSequence.isEmpty())
                        binding.copyButton.setDisable(charSequence.isEmpty())
                        binding.counterText.text = "${charSequence.length}/$max"
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            },
        )
        // Send button
        binding.thumbnailImage.setOnClickListener {
            onClickAndDeactivate(it) { ViewClickListener(this, 5).onClick(it) }
        }
        // The counter shows 0/0 until the first text change replaces it with the length and the
        // limit.
        binding.counterText.text = "0/0"
        binding.clearButton.setOnClickListener {
            onClickAndDeactivate(it) { binding.searchInput.text.clear() }
        }

        eventTracker.logEvent("Translator_UniqueLanguagePair", emptyMap())
        // Swap button
        binding.swapButton.setOnClickListener {
            onClickAndDeactivate(it) {
                eventTracker.logEvent("Translator_UniqueLanguagePair", emptyMap())
                viewModel.swapLanguages()
            }
        }

        eventTracker.logEvent("Translator_UniqueLanguagePair", emptyMap())
        // Done button
        binding.doneButton.setOnClickListener {
            onClickAndDeactivate(it) {
                ViewClickListener(this, 5).onClick(it)
                // After the send action, the soft keyboard is hidden.
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Collection pauses while the view is not resumed, and distinctUntilChanged resubmits
            // only when the chat list itself changes. Every row is wrapped with played false, so a
            // new list clears all played marks, and after it is committed the list scrolls to the
            // last row.
            viewModel.uiState.map { it.chats }.distinctUntilChanged().collectLatest { chats ->
                chatAdapter.submitList(chats.map { SpeechChat(false, it) }) {
                    if (chats.isNotEmpty()) {
                        binding.recyclerView.smoothScrollToPosition(chats.size - 1)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // This collection is not tied to the resumed state, so the progress bar follows
            // isLoading while the view exists.
            viewModel.uiState.map { it.isLoading }.distinctUntilChanged().collectLatest {
                binding.progressBar.setVisible(isVisible = it)
            }
        }

        // When the rewarded ad completes, the message limit counter is reset, then the typed text
        // is sent with the chat_send path.
        rewardedAdsHelper = RewardedAdsHelper(activity) { viewModel.resetMessageLimitCounter(); sendMessage("chat_send") }

        // The screen's parts: state rendering, the view model's start, the input's state, the language pickers,
        // dictation, send with its checks, and the footer's Stop / Regenerate.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed { ObserveUiStateJob.run(this@TranslationFragment) }
        // Runs in the fragment's scope, not the view's, so it is not cancelled when only the view
        // is destroyed.
        lifecycleScope.launch { InitModelJob.run(this@TranslationFragment) }
        // This watcher is added next to the one above; both run on every text change.
        binding.searchInput.addTextChangedListener(SearchTextWatcher(this))
        binding.headerLayout.setOnClickListener(ScreenClickListener(this, 7))
        binding.footerLayout.setOnClickListener(ClickActionHandler(this, 7))
        view.findViewById<View>(R.id.micButton).setOnClickListener(ActionClickListener(this, 7))
        // This replaces the send listener set earlier on the same view, so send taps from here on
        // call ViewClickListener directly.
        binding.thumbnailImage.setOnClickListener(ViewClickListener(this, 5))
        footerAdapter.onStop = { viewModel.stopResponse() }
        // Regenerate is handled by LastMessageRetryAction, while Stop asks the view model to stop
        // the current response.
        footerAdapter.onRegenerate = LastMessageRetryAction(this)
    }

    /**
     * The success counter is raised by one on a background dispatcher, without waiting. chat_retry
     * retries the first user message in the list, and chat_send sends the trimmed input text. Any
     * other value, including the default empty string, only clears the input, which happens in
     * every case.
     */
    private fun sendMessage(text: String = "") {
        lifecycleScope.launch(Dispatchers.Default) {
            val countSuccessMessage = userRepository.getSuccessMessageRewardedAdsCount() + 1
            userRepository.saveSuccessMessageRewardedAdsCount(countSuccessMessage)
        }

        if (text == "chat_retry") {
            val selectedChatText = viewModel.uiState.value.chats
                .firstOrNull { it.isUser }
            selectedChatText?.let {
                viewModel.retryMessage(it)
            }
        } else if (text == "chat_send") {
            val enterChatText = viewModel.uiState.value.chatText.trim()
            viewModel.sendMessage(enterChatText)
        }
        binding.searchInput.text.clear()
    }

    internal fun setSelectedItemFlag(flag: Boolean) {
        // Called after a bounds check, or from the TTS callbacks when the list may have changed
        // since the speak started; a position outside currentList does nothing.
        // The TTS callbacks come on the engine's thread: the list is read and resubmitted on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            view?.post { setSelectedItemFlag(flag) }
            return
        }
        val item = chatAdapter.currentList.getOrNull(selectedPosition) ?: return
        // Every row is rebuilt: rows whose chat id equals the selected item's id take flag, and
        // all others keep their isPlayed. Example: if row 2 was spoken and flag is false, only
        // rows with row 2's id change, to not played.
        chatAdapter.submitList(
            chatAdapter.currentList.map {
                SpeechChat(if (item.chat.id == it.chat.id) flag else it.isPlayed, it.chat)
            },
        )
    }
}
