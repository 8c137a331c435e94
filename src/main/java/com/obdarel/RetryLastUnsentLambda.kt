package com.obdarel

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RetryLastUnsentLambda(private val c: ChatActivity) : () -> Unit {
    override fun invoke() {
        // Retries the most recent user message; nothing happens when the chat has no user message.
        val message = c.viewModel.chatState.value.chats.lastOrNull { it.isUser }
        if (message != null) {
            c.lifecycleScope.launch {
            val premium = c.subscriptionManager.isProUser()
            if (premium) {
            c.viewModel.retryMessage(message)
            } else {
                val isLimitReached = c.viewModel.limitReached
                // Non-premium users past the limit go through sendMessage with the "chat_retry"
                // source instead of a plain retry.
                if (isLimitReached) {
                c.sendMessage(0, "chat_retry")
                } else {
                    c.viewModel.retryMessage(message)
                }
            }
        }
    }
}
}
