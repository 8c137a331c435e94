/*
 * Empties the view model's pending messages and size map, then empties the chat list, stops typing
 * and sets a confirmation message.
 */
package app.translation

import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

class ClearChatsTask(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        viewModel.pendingMessages.clear()
        viewModel.messageSizes.clear()
        viewModel.uiState.update { old ->
            old.copy(
                isTyping = false,
                chats = emptyList(),
                message = "Chats cleared"
            )
        }
    }
}
