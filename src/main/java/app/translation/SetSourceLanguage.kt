/*
 * Picks a source language by code from the list held in UI state, sets a warning message naming it
 * and the current target language, and empties the chat list in the same state update.
 */
package app.translation

import com.obdarel.R
import com.obdarel.screen.translation.TranslationViewModel
import kotlinx.coroutines.flow.update

internal class SetSourceLanguage(
    private val viewModel: TranslationViewModel,
    private val languageCode: String,
) {
    suspend operator fun invoke() {
        // A code that matches no entry changes nothing: no warning is set and the state stays as
        // it was.
        viewModel.uiState.value.sourceLanguageList.find { it.code == languageCode }
            ?.let { sourceLanguage ->
                viewModel.serverErrorMessage = viewModel.context.getString(
                    R.string.translate_replace_language_warning,
                    sourceLanguage.name,
                    viewModel.uiState.value.selectedTargetLanguage.name
                )

                viewModel.uiState.update {
                    it.copy(
                        selectedSourceLanguage = sourceLanguage,
                        chats = emptyList()
                    )
                }
            }
    }
}
