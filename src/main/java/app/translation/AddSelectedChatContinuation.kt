/*
 * Marks every history entry of one chat as selected or unselected and keeps the view model's
 * selected chat ids in step. It rebuilds the history list inside a state update, then adds or
 * removes the chat id.
 */
package app.translation

import kotlinx.coroutines.flow.update

internal class AddSelectedChatContinuation(
    private val viewModel: com.obdarel.screen.translation.TranslationViewModel,
    private val isSelected: Boolean,
    private val chatId: String
) {

    suspend fun execute() {
        viewModel.historyState.update {
            it.copy(
                history = it.history.toMutableList().also {
                    for (i in it.indices) {
                        val element = it[i]
                        // Matches on the chat id, so every entry with that id
                        // gets the same flag.
                        if (element.translation.chatId == chatId) {
                            it[i] =
                                TranslationEntitySelection(
                                    translation = element.translation,
                                    isSelected = isSelected
                                )
                        }
                    }
                }
            )
        }
        viewModel.selectedHistory.apply {
            if (isSelected) add(chatId) else remove(chatId)
        }
    }
}
