/*
 * Retries the latest user message in the chat. Pro users, and non-pro users under the limit, retry
 * it directly. A non-pro user who has reached the limit gets the activity's sendMessage with 0 and
 * "chat_retry" instead.
 */
package com.obdarel

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RetryLastUnsentLambda(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        // With no user message in the chat, nothing is launched.
        val message = activity.viewModel.chatState.value.chats.lastOrNull { it.isUser }
        if (message != null) {
            activity.lifecycleScope.launch {
            val premium = activity.subscriptionManager.isProUser()
            if (premium) {
            activity.viewModel.retryMessage(message)
            } else {
                val isLimitReached = activity.viewModel.limitReached
                if (isLimitReached) {
                activity.sendMessage(0, "chat_retry")
                } else {
                    activity.viewModel.retryMessage(message)
                }
            }
        }
    }
}
}
