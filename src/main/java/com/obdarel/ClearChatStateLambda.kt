package com.obdarel

import kotlinx.coroutines.flow.update

class ClearChatStateLambda(private val c: ChatActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = c.viewModel
        // A null job leaves nothing to cancel; the typing flag is cleared either way.
        viewModel.responseJob?.cancel(null)
        viewModel._uiState.update { state ->
            state.copy(isTyping = false)
        }
    }
}
