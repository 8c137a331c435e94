/*
 * Callable action that retries the first user chat in the current list. Pro users retry directly.
 * Other users are shown the watch-ad dialog once the rewarded-ads message limit is exceeded.
 */
package app.translation.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LastMessageRetryAction(
    private val fragment: TranslationFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            // The first chat with isUser set is taken; if there is none, nothing is launched.
            val lastUserChat = viewModel.uiState.value.chats.firstOrNull { it.isUser } ?: return
            lifecycleScope.launch {
                if (subscriptionManager.isProUser()) {
                    viewModel.retryMessage(lastUserChat)
                    return@launch
                }
                // State is read again after the suspending pro check, so the limit flag is
                // current.
                val state = viewModel.uiState.value
                if (state.rewardedAdsMessageLimitExceed) {
                    openWatchAdDialog("chat_retry")
                } else {
                    viewModel.retryMessage(lastUserChat)
                }
            }
        }
    }
}
