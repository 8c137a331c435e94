/*
 * Decides whether to send the typed text or to show a limit prompt. The checks run in this order:
 * pro status, token overflow, rewarded-ads limit, then remaining daily messages. Only the pro
 * branch and the remaining-limit branch send. Both send the trimmed chatText and clear the input
 * field; every other branch leaves the text in place.
 */
package app.translation.ui

import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.obdarel.R
import kotlinx.coroutines.launch

object SendMessageJob {
    suspend fun run(fragment: TranslationFragment) {
        fragment.apply {
            if (subscriptionManager.isProUser()) {
                viewModel.sendMessage(viewModel.uiState.value.chatText.trim())
                binding.searchInput.text.clear()
            } else if (viewModel.uiState.value.tokens > viewModel.uiState.value.maxTokens) {
                // Resetting isSpeechEnabled lets the nested check open the typing-limit ad dialog
                // again on each blocked send.
                isSpeechEnabled = false
                // Tokens are read before the launch, so the coroutine shows the counts that caused
                // the block.
                val tokens = viewModel.uiState.value.tokens
                val maxTokens = viewModel.uiState.value.maxTokens
                lifecycleScope.launch {
                    binding.firstSection.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_quiz_countdown)
                    val isProUser = subscriptionManager.isProUser()
                    binding.titleText.text = "$tokens/$maxTokens"
                    if (tokens > maxTokens) {
                        binding.cardView.visibility = View.VISIBLE
                        binding.firstSection.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bg_quiz_timer)
                        if (!isProUser) {
                            if (!isSpeechEnabled) {
                                isSpeechEnabled = true
                                openWatchAdDialog("chat_typing_limit")
                            }
                        } else {
                            Toast.makeText(requireContext(), getString(R.string.password_char_limit, maxTokens), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else if(viewModel.uiState.value.rewardedAdsMessageLimitExceed){
                openWatchAdDialog("chat_send")
            } else if (viewModel.uiState.value.remainingMessageLimit > 0) {
                viewModel.sendMessage(viewModel.uiState.value.chatText.trim())
                binding.searchInput.text.clear()
            } else {
                openWatchAdDialog("chat_send")
            }
        }
    }
}
