/*
 * Inserts an empty, unfinished, non-user chat at the head of the chat list, turns on the typing
 * indicator and clears any server error, so a reply slot exists before a response arrives.
 */
package app.translation

import app.chat.Chat
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

class AddPendingMessageTask(private val viewModel: TranslationViewModel) {
    suspend operator fun invoke() {
        // The entry must stay first, because the send handler replaces the head of the list with
        // each response.
        viewModel.uiState.update { old ->
            old.copy(
                chats = listOf(
                    Chat(
                        id = UUID.randomUUID().toString(),
                        message = "",
                        isUser = false,
                        updatedAt = Date(),
                        isCompleted = false
                    )
                ) + old.chats,
                isTyping = true,
                serverError = false
            )
        }
    }
}
