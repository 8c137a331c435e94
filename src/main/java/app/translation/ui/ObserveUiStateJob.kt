/*
 * Renders the translation screen from the view model's state flow. run collects uiState with a
 * collector bound to the fragment, and each emission updates the views. Some one-shot fields
 * (configTTL, message, rewardedAdsNeedLoad) are acted on once and then written back to their idle
 * values through updateUiState, which causes another emission. While isLoading is true, only the
 * progress, input and thumbnail views change; the chat list, header, footer, token counter and
 * languages keep their last values.
 */
package app.translation.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.obdarel.R
import app.chat.SpeechChat
import app.chat4.ReplyAction
import app.translation.TranslationState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

object ObserveUiStateJob {
    suspend fun run(fragment: TranslationFragment) {
        // collect suspends until the calling coroutine is cancelled, so this call does not return
        // while the flow is active.
        fragment.viewModel.uiState.collect(UiStateCollector(fragment))
    }

    class UiStateCollector(
        private val fragment: TranslationFragment,
    ) : FlowCollector<TranslationState> {
        override suspend fun emit(value: TranslationState) {
            fragment.apply {
                // A configTTL of -1 means no pending TTL. It is reset to -1 after scheduling, and
                // the fragment's isConfigTimerScheduled also guards, so later emissions do not schedule the
                // timer again.
                if (value.configTTL != -1 && !isConfigTimerScheduled) {
                    // The flag is set before scheduling, so the reset emission from updateUiState
                    // below cannot schedule a second timer.
                    isConfigTimerScheduled = true
                    // configTTL is given in minutes
                    timer.schedule(TranslationTimerTask(this), value.configTTL * 60 * 1000L)
                    viewModel.updateUiState { it.copy(configTTL = -1) }
                }
                val isLoading = value.isLoading
                // While loading, the progress bar replaces the filter and status rows, and text
                // input is disabled.
                binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                binding.filterLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.statusLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.searchInput.isEnabled = !isLoading
                binding.thumbnailImage.apply {
                    val tokens = value.tokens
                    // The thumbnail is usable only when there is at least one token and nothing is
                    // loading; its tint follows the same condition.
                    isEnabled = tokens > 0 && !isLoading
                    setColorFilter(
                        ContextCompat.getColor(
                            context,
                            if (tokens > 0 && !isLoading) {
                                R.color.color_text
                            } else {
                                R.color.color_bg_ai_chat
                            }
                        )
                    )
                }
                val message = value.message
                if (!isLoading) {
                    val chats = value.chats
                    binding.subtitleText.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
                    // Every chat is wrapped in a SpeechChat with its flag set to false before it
                    // is handed to the adapter.
                    chatAdapter.submitList(chats.map { SpeechChat(false, it) })
                    binding.recyclerView.smoothScrollToPosition(chatAdapter.itemCount)
                    val isTyping = value.isTyping
                    val remainingMessageLimit = value.remainingMessageLimit
                    // Stop takes priority while typing. Regenerate needs a started chat and a
                    // remaining limit above zero. For example, a new chat with
                    // remainingMessageLimit 0 gets None.
                    val replyAction = if (isTyping) {
                        ReplyAction.Stop
                    } else if (value.isNewChatInitiated && remainingMessageLimit > 0) {
                        ReplyAction.Regenerate
                    } else {
                        ReplyAction.None
                    }
                    footerAdapter.submitList(listOf(replyAction))
                    val header = headerAdapter
                    // The daily-limit text comes first, then a non-blank slow-network message,
                    // then the server error. When slowNetworkIssue is set, the message is blank
                    // and there is no server error, the header keeps its previous content.
                    if (remainingMessageLimit <= 0) {
                        header.submitList(listOf(getString(R.string.limit_reached_come_tomorrow, value.messageLimitPerDay)))
                    } else if (value.slowNetworkIssue && !message.isBlank()) {
                        header.submitList(listOf(message))
                    } else if (value.slowNetworkIssue && value.networkGameOver && !message.isBlank()) {
                        header.submitList(listOf(message))
                    } else if (value.serverError) {
                        header.submitList(listOf(getString(R.string.server_error_try_again_later)))
                    } else if (!value.slowNetworkIssue) {
                        header.submitList(listOf())
                    }
                    // Tokens are captured here, so the launched coroutine shows this emission's
                    // counts and not a later state.
                    val tokens = value.tokens
                    val maxTokens = value.maxTokens
                    lifecycleScope.launch {
                        binding.firstSection.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_quiz_countdown)
                        // isProUser suspends, so the counter text and card update happen only
                        // after the subscription check returns.
                        val isProUser = subscriptionManager.isProUser()
                        binding.titleText.text = "$tokens/$maxTokens"
                        binding.cardView.visibility = View.GONE
                        // For example, 120/100 shows the card with the timer background. Non-pro
                        // users then get the ad dialog, and pro users get a toast naming the
                        // limit.
                        if (tokens > maxTokens) {
                            binding.cardView.visibility = View.VISIBLE
                            binding.firstSection.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_quiz_timer)
                            if (!isProUser) {
                                // isSpeechEnabled makes sure the dialog opens only once per
                                // overflow; SendMessageJob sets it back to false.
                                if (!isSpeechEnabled) {
                                    isSpeechEnabled = true
                                    openWatchAdDialog("chat_typing_limit")
                                }
                            } else {
                                Toast.makeText(requireContext(), getString(R.string.password_char_limit, maxTokens), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    val selectedSourceLanguage = value.selectedSourceLanguage
                    // The source and target languages each supply an icon and a name resource for
                    // their own badge.
                    binding.avatarImage.setImageResource(selectedSourceLanguage.iconResId)
                    binding.captionText.text = getString(selectedSourceLanguage.nameResId)
                    val selectedTargetLanguage = value.selectedTargetLanguage
                    binding.badgeImage.setImageResource(selectedTargetLanguage.iconResId)
                    binding.timestampText.text = getString(selectedTargetLanguage.nameResId)
                }
                // The message is shown as a toast even while loading, then cleared so the next
                // emission does not show it again.
                if (!message.isEmpty()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    viewModel.updateUiState { it.copy(message = "") }
                }
                // The flag is reset after load so that each request triggers only one load.
                if (value.rewardedAdsNeedLoad) {
                    rewardedAdsHelper?.load()
                    viewModel.updateUiState { it.copy(rewardedAdsNeedLoad = false) }
                }
            }
        }
    }
}
