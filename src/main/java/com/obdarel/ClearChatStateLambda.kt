/*
 * Cancels the view model's pending send job, if one exists, and clears the typing flag in the chat
 * state.
 */
package com.obdarel

import kotlinx.coroutines.flow.update

class ClearChatStateLambda(private val activity: ChatActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        viewModel.sendJob?.cancel(null)
        viewModel.mutableChatState.update { state ->
            state.copy(isTyping = false)
        }
    }
}
