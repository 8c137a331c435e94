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
                        // Matches on the source text, not the id, so every entry with that text
                        // gets the same flag.
                        if (element.translation.sourceText == chatId) {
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
        viewModel.selectedChatIds.apply {
            // The id set is only changed after the history state update.
            if (isSelected) add(chatId) else remove(chatId)
        }
    }
}
